package com.galvalia.androidlibrary;

public final class R {

    /**
     * Contains definitions for dimension resources.
    <p>The Android resource tools generate a "R$dimen" class for
    each package of application resources.
    <p>Resource constants are associated with dimension resources,
    which can be inserted into application or theme resources
    with syntax such as <code>@dimen/<i>name</i></code>.
     */
    public static final class dimen {
        /**
         * Default screen margins.
         */
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;

    }

    /**
     * Contains definitions for drawable resources.
    <p>The Android resource tools generate a "R$drawable" class for
    each package of application resources.
    <p>Resource constants are associated with drawable resources,
    which can be inserted into application or theme resources
    with syntax such as <code>@drawable/<i>name</i></code>.
     */
    public static final class drawable {
        public static final int ic_launcher = 0x7f020024;

    }

    /**
     * Identifier declarations.
     * Contains definitions for various integral and other resource identifiers for this package.
    <p>The Android resource tools generate a "R$id" class for
    each package of application resources.
    <p>This provides
    definitions for various integral
    and other resource identifiers.
    Resource constants associated with these definitions are used
    with syntax such as <code>@+id/<i>name</i></code>
    in other resources.
     */
    public static final class id {
        public static final int action_settings = 0x7f0a0093;

    }

    /**
     * Contains definitions for layout resources.
    <p>The Android resource tools generate a "R$layout" class for
    each package of application resources.
    <p>Resource constants are associated with layout resources,
    which can be inserted into application or theme resources
    with syntax such as <code>@layout/<i>name</i></code>.
     */
    public static final class layout {
        public static final int activity_android_library = 0x7f030000;

    }

    /**
     * Contains definitions for menu resources.
    <p>The Android resource tools generate a "R$menu" class for
    each package of application resources.
    <p>Resource constants are associated with menu resources,
    which can be inserted into application or theme resources
    with syntax such as <code>@menu/<i>name</i></code>.
     */
    public static final class menu {
        public static final int android_library = 0x7f090000;

    }

    /**
     * String declarations.
     * Contains definitions for string resources.
    <p>The Android resource tools generate a "R$string" class for
    each package of application resources.
    <p>Resource constants are associated with string resources,
    which can be inserted into application or theme resources
    with syntax such as <code>@string/<i>name</i></code>.
     */
    public static final class string {
        public static final int action_settings = 0x7f070001;
        public static final int app_name = 0x7f070000;

    }

    /**
     * Contains definitions for style resources.
    <p>The Android resource tools generate a "R$style" class for
    each package of application resources.
    <p>Resource constants are associated with style resources,
    which can be inserted into application or theme resources
    with syntax such as <code>@style/<i>name</i></code>.
     */
    public static final class style {
        /**
         * Base application theme.
         */
        public static final int AppBaseTheme = 0x7f080000;
        /**
         * Application theme.
         */
        public static final int AppTheme = 0x7f080001;

    }

}
