package com.velrirel;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dock_bottom_enter = 2130771992;
        public static final int dock_bottom_exit = 2130771993;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int dialog_loading = 2131099742;
        public static final int dialog_loading_img = 2131099743;
        public static final int loading_bg = 2131099744;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name_velrirel = 2131492892;
        public static final int velrirel_checkversion_unavailable = 2131492988;
        public static final int velrirel_exit_failed = 2131492989;
        public static final int velrirel_exit_success = 2131492990;
        public static final int velrirel_init_failed = 2131492991;
        public static final int velrirel_init_success = 2131492992;
        public static final int velrirel_login_cancel = 2131492993;
        public static final int velrirel_login_error = 2131492994;
        public static final int velrirel_login_success = 2131492995;
        public static final int velrirel_logout_failed = 2131492996;
        public static final int velrirel_logout_success = 2131492997;
        public static final int velrirel_pay_cancel = 2131492998;
        public static final int velrirel_pay_error_on_pay = 2131492999;
        public static final int velrirel_pay_failed = 2131493000;
        public static final int velrirel_pay_failed_on_get_order = 2131493001;
        public static final int velrirel_pay_success = 2131493002;
        public static final int velrirel_share_cancel = 2131493003;
        public static final int velrirel_share_failed = 2131493004;
        public static final int velrirel_share_success = 2131493005;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558405;
        public static final int AppTheme = 2131558406;
        public static final int BottomSheetAnimationn = 2131558563;
        public static final int BottomSheetDialog = 2131558564;
        public static final int MyTheme = 2131558565;
        public static final int TransparentDialogStyle = 2131558679;

        private style() {
        }
    }
}
