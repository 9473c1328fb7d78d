package com.example.myandframe;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050004;
    }
    public static final class id {
        public static final int progressBar1 = 0x7f0901aa;
    }
    public static final class layout {
        public static final int mydialogg = 0x7f030083;
    }
    public static final class string {
        public static final int action_settings = 0x7f070075;
        public static final int app_name = 0x7f070073;
        public static final int hello_world = 0x7f070074;
        public static final int net_error = 0x7f070076;
    }
    public static final class style {
        public static final int MyDialog = 0x7f060013;
    }
}
