/*
 * Drives the recording screen: the start, stop and cancel buttons send intents to
 * ScRecorderService, and the service's replies come back through static listener slots in
 * ScTabMain that this fragment fills in onResume and clears in onPause. State replies switch the
 * layout between an idle group and a recording group. Tick replies update the timer text and the
 * remaining-time text. While recording, a 40 ms handler loop scales imageView1 by the current
 * amplitude. The static onSendToChild and onLocaleChange fields let other code deliver alert
 * results and locale changes to whichever instance is resumed.
 */
package com.galvalia.screcorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalia.androidlibrary.lettertool.UnitMake;
import com.galvalia.androidlibrary.media.SoRecorder;
import com.galvalia.screcorder.appwidget.ScRecorderService;

public class MainBlankFragment extends BasisV4Fragent {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both static slots are assigned in onResume and set to null in onPause, so only a resumed
     * instance receives calls, and callers must check for null first.
     */
    public static OnSendToChild onSendToChild = null;
    public static OnLocaleChangeListener onLocaleChange = null;

    private OnFragmentInteractionListener mListener;
    TextView max_time,one_max_time,timer_txt;

    ImageButton stan_recorder,re_stop,re_cancel;


    LinearLayout recorder_1,recorder_2;
    private float scale = 1.0f;

    final Handler mHandler = new Handler();

    /**
     * Forms a polling loop with mHandler: updateAmp posts this runnable again for as long as
     * recording continues.
     */
    Runnable mUpdateAmp = new Runnable() {
        public void run() {
            updateAmp();
        }
    };

    /**
     * imageView1 is visible and scaled while recording, imageView4 is visible when idle, and
     * imageView5 is shown only when the amplitude equals 32767.
     */
    ImageView imageView1 = null ,imageView2= null ,imageView3 = null,imageView4= null,imageView5= null;

    /**
     *  UnitMake 객체 선언
     */
    private UnitMake um = new UnitMake();


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainBlankFragment.
     */
    public static MainBlankFragment newInstance(String param1, String param2) {
        MainBlankFragment fragment = new MainBlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public MainBlankFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // 기존에 표시되는 메뉴를 숨김
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main_blank,container,false);
        // Views must be bound here because onResume calls displayInit right away, and displayInit
        // writes to these fields.
        buttonInit(v);

        return v;

    }

    // OnFragmentInteractionListener 선언
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Element 초기화용 메소드
     * @param v
     */
    public void buttonInit(View v){

        recorder_1 = (LinearLayout)v.findViewById(R.id.recorder_1);
        recorder_2 = (LinearLayout)v.findViewById(R.id.recorder_2);
        imageView4 = (ImageView)v.findViewById(R.id.imageView4);
        imageView3 = (ImageView)v.findViewById(R.id.imageView3);
        imageView1 = (ImageView)v.findViewById(R.id.imageView1);
        imageView2 = (ImageView)v.findViewById(R.id.imageView2);

        imageView5 = (ImageView)v.findViewById(R.id.imageView5);

        // 이미지 결정
        Resources res = getResources();
        Drawable myMic = res.getDrawable(R.drawable.mic2);
        imageView5.setImageDrawable(myMic);
        Drawable basis = res.getDrawable(R.drawable.basis_mic);
        imageView4.setImageDrawable(basis);
        Drawable mic = res.getDrawable(R.drawable.mic);
        imageView2.setImageDrawable(mic);
        Drawable front= res.getDrawable(R.drawable.front);
        imageView3.setImageDrawable(front);
        Drawable lite = res.getDrawable(R.drawable.lite);
        imageView1.setImageDrawable(lite);

        stan_recorder = (ImageButton)v.findViewById(R.id.stan_recorder);
        re_stop = (ImageButton)v.findViewById(R.id.re_stop);
        re_cancel = (ImageButton)v.findViewById(R.id.re_cancel);
        max_time = (TextView)v.findViewById(R.id.max_time);
        one_max_time = (TextView)v.findViewById(R.id.one_max_time);
        timer_txt = (TextView)v.findViewById(R.id.timer_txt);

        // 녹음을 시작하는 버튼 동작부
        stan_recorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecorder();
            }
        });

        // 녹음을 중지하는 버튼 동작부
        re_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecorder();
            }
        });

        // Click sound is turned off only for the start button; stop and cancel keep their default
        // sound.
        stan_recorder.setSoundEffectsEnabled(false);

        // 녹음을 취소하는 버튼 동작부
        re_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecorder();
            }
        });


    }

    /**
     * 녹음을 시작하는 메소드
     */
    public void startRecorder(){

        // 녹음서비스가 멈춰 있을경우에만 실행 가능
        if(!SoRecorder.recorderState.equals("start")){
            // All three buttons stay disabled until the service replies. The onLoadTime tick at
            // "00:00:01" or a state callback re-enables them, which blocks repeat taps. The
            // request is skipped while the state is already "start".
            btnEnabled(false);
            // 액티비티 버튼용 인텐트 생성
            Intent start_in = new Intent(getActivity(), ScRecorderService.class);

            // 인텐트 액션 :: START_SERVICE
            start_in.setAction("com.galvalia.screcorder.widget.START_SERVICE");

            // 서비스 전달
            getActivity().startService(start_in);
        }
    }

    /**
     * 녹음을 중지하는 메소드
     */
    public void stopRecorder(){
        // 녹음서비스가 실행 중일때만 녹음서비스 중지 가능
        if(!SoRecorder.recorderState.equals("stop")) {
            // Buttons are re-enabled by the STOP_SERVICE state callback. The request is skipped
            // while the state is already "stop".
            btnEnabled(false);
            // 액티비티 버튼용 인텐트 생성
            Intent stop_in = new Intent(getActivity(), ScRecorderService.class);

            // 인텐트 액션 :: STOP_SERVICE
            stop_in.setAction("com.galvalia.screcorder.widget.STOP_SERVICE");

            // 서비스 전달
            getActivity().startService(stop_in);

        }


    }

    /**
     * Does not cancel by itself. It asks the parent to show a confirmation under "send_alert_id"
     * with id 1, and a confirmed answer comes back through onSendToChild, which then calls
     * cancel().
     */
    public void cancelRecorder(){

        ScTabMain.onSendToParent.onSendToParent(1,"send_alert_id","");
    }

    /**
     * 녹음을 강제 취소하는 메소드
     */
    public void cancel(){
        // Cancel is sent only while recording. The service's "cancel" reply is matched without
        // regard to case in the state callback.
        if(SoRecorder.recorderState.equals("start")){
            btnEnabled(false);
            // 액티비티 버튼용 인텐트 생성
            Intent cancel_in = new Intent(getActivity(), ScRecorderService.class);

            // 인텐트 액션 :: CANCEL
            cancel_in.setAction("cancel");

            // 서비스 전달
            getActivity().startService(cancel_in);

        }
    }


    /**
     * 자바의 onResume 생명주기때 동작
     */
    @Override
    public void onResume() {
        super.onResume();
        // A locale change rebuilds all displayed texts through displayInit.
        onLocaleChange = new OnLocaleChangeListener() {
            @Override
            public void onLocaleChangeListener(String locale) {
                displayInit();

            }
        };

        // Display(파일시간) 초기화 실행
        displayInit();
        // Handles two prefixes: "send_alert_id" with id 1 (confirm) calls cancel(), and
        // "send_ui_update" with id 1 (done) refreshes the remaining-time text. Other ids and
        // prefixes are ignored, and a null prefix would throw.
        onSendToChild = new OnSendToChild() {
            @Override
            public void onSendToChild(int id, String arg, Object ob) {
                if(arg.equals("send_alert_id")){
                    if(id == 1){ // 1 확인버튼
                        cancel();
                    }
                }else if(arg.equals("send_ui_update")){
                    if(id == 1){ // 1 동작완료
                        // Mc크기 정보 업데이트
                        max_time.setText(getMaxtimeMes());
                    }
                }
            }
        };

        // The service reports its state as the same action strings the buttons send, plus
        // "cancel". Each branch toggles the same four views in opposite directions.
        setOnStateMain(new OnStateMain() {
            @Override
            public void onStateMain(String recorderState) {

                // imageView5 is hidden on every state change. updateAmp shows it again only when
                // the amplitude reaches 32767.
                imageView5.setVisibility(View.INVISIBLE);
                // 액션 intent의 START_SERVICE 에 대한 동작
                if(recorderState.equals("com.galvalia.screcorder.widget.START_SERVICE")){
                    imageView1.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.INVISIBLE);
                    recorder_1.setVisibility(View.INVISIBLE);
                    recorder_2.setVisibility(View.VISIBLE);
                    mToast.makeToast(getActivity().getApplicationContext(), getText(R.string.sc_recorder_start_me), Toast.LENGTH_SHORT);
                    // Starts the amplitude loop for the new recording.
                    updateAmp();

                }else if(recorderState.equals("com.galvalia.screcorder.widget.STOP_SERVICE")){ // 액션 intent의 STOP_SERVICE 대한 동작
                    // 각리스너로 전달 구현부 (sc_player ==공통식별자_prfixes)
                    // (녹음 파일 경로 전달)
                    ScTabMain.onSendToParent.onSendToParent(1,"sc_player", SoRecorder.file.getAbsolutePath());
                    // Once the new file's path has been passed to the parent under "sc_player",
                    // the idle layout is restored.
                    imageView1.setVisibility(View.INVISIBLE);
                    imageView4.setVisibility(View.VISIBLE);
                    recorder_1.setVisibility(View.VISIBLE);
                    recorder_2.setVisibility(View.INVISIBLE);
                    mToast.makeToast(getActivity().getApplicationContext(), getText(R.string.sc_recorder_done_me), Toast.LENGTH_SHORT);
                    btnEnabled(true);
                }else if(recorderState.equalsIgnoreCase("cancel")) {
                    imageView1.setVisibility(View.INVISIBLE);
                    imageView4.setVisibility(View.VISIBLE);
                    recorder_1.setVisibility(View.VISIBLE);
                    recorder_2.setVisibility(View.INVISIBLE);
                    max_time.setText(getMaxtimeMes());
                    btnEnabled(true);
                }
                // Runs for every state, including start, so a new recording's timer always begins
                // at "00:00:00".
                timer_txt.setText("00:00:00"); // 타이머 초기화
            }
        });


        // Called on every tick. For example, after start the buttons stay disabled through the
        // "00:00:00" tick and are re-enabled only when the text equals "00:00:01", so stop and
        // cancel cannot be pressed during the first second.
        setOnLoadTime(new OnLoadTime() {
            @Override
            public void onLoadTime(String recorderLoadTime) {
                // timer 변경
                timer_txt.setText(recorderLoadTime);
                // Mc크기 정보 업데이트
                max_time.setText(getMaxtimeMes());
                if(recorderLoadTime.equals("00:00:01")){ // 1초가 지나면 버튼 활성화

                    btnEnabled(true);

                }

            }
        });
    }

    /**
     * Fragment이 정지 될경우
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the amplitude loop and empties every static slot, so the service and parent no
        // longer reach this fragment's views while it is paused.
        mHandler.removeCallbacks(mUpdateAmp);
        // STATIC 사용으로 Activity와 Fragment 종료 될경우 리스너 해제
        ScTabMain.onStateMain = null;
        ScTabMain.onLoadTime = null;
        // STATIC 사용으로 Activity와 Fragment 종료 될경우 리스너 해제
        onLocaleChange = null;
        onSendToChild = null;


    }

    /**
     * 파일 시간을 출력하기위한 초기화 메소드
     */
    public void displayInit(){
        // 수정된 단위시간 적용부
        max_time.setText(getMaxtimeMes());
        // 단일 수정된 시간 적용부
        // SharedPref
        SharedPreferences sha =  getActivity().getSharedPreferences("Sc_Recorder",Context.MODE_MULTI_PROCESS);

        // Falls back to 18000 when "save_time" is not stored. The value is formatted with
        // ScTabMain.INSERT_UNIT in the same way as the remaining time.
        one_max_time.setText(getString(R.string.one_margin_time) + " : " + um.timerMake(sha.getInt("save_time", 18000), ScTabMain.INSERT_UNIT, "00", 0));
        imageView5.setVisibility(View.INVISIBLE);
        // For any state other than "start" or "stop", the layout and button states are left
        // unchanged.
        if(SoRecorder.recorderState.equals("start")){
            imageView1.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            recorder_1.setVisibility(View.INVISIBLE);
            recorder_2.setVisibility(View.VISIBLE);
            // 타이머 시간 업데이트부
            timer_txt.setText(ScRecorderService.stringTime);
            btnEnabled(true);
            updateAmp();
        }else if(SoRecorder.recorderState.equals("stop")){
            imageView1.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            recorder_1.setVisibility(View.VISIBLE);
            recorder_2.setVisibility(View.INVISIBLE);
            timer_txt.setText("00:00:00");
            btnEnabled(true);

        }
    }

    /**
     * All three buttons are always enabled or disabled together.
     */
    public void btnEnabled(boolean bool){
        stan_recorder.setEnabled(bool);
        re_stop.setEnabled(bool);
        re_cancel.setEnabled(bool);
    }

    private void updateAmp() {
        // The loop continues only while recording and while ScRecorderService.mainActivityLife is
        // true. Otherwise it stops and resets the scale to 1.
        if(SoRecorder.recorderState.equals("start") && ScRecorderService.mainActivityLife){

            double mAmp = SoRecorder.getAmp();
            // An amplitude of exactly 32767 shows imageView5 and leaves the scale unchanged. Every
            // other value updates the scale.
            if(32767 != mAmp) {
                imageView5.setVisibility(View.INVISIBLE);
                // The scale runs from 1.0 up to just under 2.0. For example, an amplitude of
                // 16383.5 gives 16383.5 / 32767 + 1 = 1.5.
                scale = (float)(mAmp / 32767) + 1;
                imageView1.setScaleX(scale);
                imageView1.setScaleY(scale);
            }else{
                imageView5.setVisibility(View.VISIBLE);
            }

            // The state is checked again before reposting. At 40 ms per post, this gives about 25
            // updates per second.
            if(SoRecorder.recorderState.equals("start") && ScRecorderService.mainActivityLife)
                mHandler.postDelayed(mUpdateAmp, 40);

        }else{
            // Restores imageView1 to its normal size when recording is not active.
            scale = 1.0f;
            imageView1.setScaleX(scale);
            imageView1.setScaleY(scale);
            imageView5.setVisibility(View.INVISIBLE);
        }
    }

    // OnFragmentInteractionListener 선언
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * 녹음시간 및 상태를 MainActivity에게 전달하기 위한 인터페이스 호출부
     * @param on_state_main
     */
    public void setOnStateMain(OnStateMain on_state_main){
        // ScTabMain holds a single slot, so this replaces any listener already installed there.
        ScTabMain.onStateMain = on_state_main;
    }

    /**
     * MainActivity에서 Display에 시간 정보를 표시하기 위한 인터페이스 호출부
     * @param on_load_time
     */
    public void setOnLoadTime(OnLoadTime on_load_time){
        ScTabMain.onLoadTime = on_load_time;
    }

    /**
     * edit 부분만 표시하는 부분
     * @return 남은 시간 메세지
     */
    public String getMaxtimeMes(){
        // Builds the remaining-time text from SoRecorder.getMaxTime(), so it changes as recording
        // uses up time.
        return getText(R.string.margin_time) + " : " + um.timerMake(SoRecorder.getMaxTime(),ScTabMain.INSERT_UNIT,"00",0);
    }

    // 자바에서 액티비티에 동작이 추가될시 동작부
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the listener reference when the fragment leaves its activity.
        mListener = null;
    }

}
