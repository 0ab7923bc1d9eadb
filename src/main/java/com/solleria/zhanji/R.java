package com.solleria.zhanji;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gc_black=0x7f050004;
        public static final int gc_gray=0x7f050003;
        public static final int gc_green=0x7f050000;
        public static final int gc_light_green=0x7f050001;
        public static final int gc_white=0x7f050002;
    }
    public static final class drawable {
        public static final int a_libao=0x7f020000;
        public static final int close=0x7f020001;
        public static final int exitgame=0x7f020002;
        public static final int icon=0x7f020003;
    }
    public static final class id {
        public static final int action_settings=0x7f08000a;
        public static final int btnBilling=0x7f080000;
        public static final int button_back_mydialog=0x7f080007;
        public static final int button_exitGame=0x7f080002;
        public static final int exitImg=0x7f080001;
        public static final int giftImg=0x7f080006;
        public static final int notification_content=0x7f080009;
        public static final int notification_img=0x7f080008;
        public static final int textView_gold=0x7f080005;
        public static final int textView_money=0x7f080004;
        public static final int textView_money5=0x7f080003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int exit_layout=0x7f030001;
        public static final int gift_layout=0x7f030002;
        public static final int main_menu_item=0x7f030003;
        public static final int notification_message_pic=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class raw {
        public static final int opening_sound=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int g_class_name=0x7f060000;
        public static final int gift=0x7f060002;
        public static final int gift6=0x7f060004;
        public static final int giftHide=0x7f060005;
        public static final int giftkefu=0x7f060003;
    }
}
