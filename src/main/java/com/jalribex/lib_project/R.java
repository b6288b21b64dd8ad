package com.jalribex.lib_project;

public final class R {
    public static final class drawable {
        public static final int bg_toast = 2130837602;
        public static final int bg_toast_error = 2130837603;
        public static final int btn_crop_operator = 2130837604;
        public static final int btn_crop_pressed = 2130837605;
        public static final int camera_crop_height = 2130837606;
        public static final int camera_crop_width = 2130837607;
        public static final int ic_launcher = 2130837613;
        public static final int ic_rotate_left = 2130837614;
        public static final int ic_rotate_right = 2130837615;
        public static final int indicator_autocrop = 2130837616;
        public static final int selector_crop_button = 2130837625;
    }
    
    public static final class string {
        public static final int app_name = 2131034112;
        public static final int cancel = 2131034113;
        public static final int save = 2131034114;
        public static final int saving_image = 2131034115;
        public static final int preparing_card = 2131034116;
        public static final int no_storage_card = 2131034117;
        public static final int not_enough_space = 2131034118;
    }
    
    public static final class layout {
        public static final int cropimage = 2130903077;
        public static final int main = 2130903079;
        public static final int toast_custom_layout = 2130903083;
    }
    
    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int CropButton = 2131099650;
    }
    
    public static final class id {
        public static final int etPhone = 2131427472;
        public static final int btClick = 2131427473;
        public static final int btWelcome = 2131427474;
        public static final int save = 2131427470;
        public static final int rotateLeft = 2131427468;
        public static final int rotateRight = 2131427469;
        public static final int image = 2131427367;
        public static final int textView1 = 2131427406;
        public static final int toast_layout_root = 2131427480;
        public static final int textToast = 2131427481;
        public static final int discard = 2131427467;
    }
}
