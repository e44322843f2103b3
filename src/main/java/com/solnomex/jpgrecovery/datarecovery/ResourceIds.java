/*
 * Mirrors a fixed set of generated view ids as fields of the nested ViewIds class, so a screen or
 * dialog can pass ViewIds.x wherever it would pass R.id.x, to findViewById or in a comparison with
 * View.getId, and get the same int. The outer class holds nothing but that nested class. Each
 * value is read from R, so renaming or removing a view id in a layout stops this class from
 * compiling until the matching field here changes too.
 */
package com.solnomex.jpgrecovery.datarecovery;

/**
 * The view ids that the screens and dialogs look up through ViewIds, each the R.id of the same name.
 */
public final class ResourceIds {

    /**
     * Field names copy the R.id names exactly, spelling included, so the name used in code and the
     * id in the layout XML stay the same; adding a view means adding one line of the same form.
     */
    public static final class ViewIds {
        public static final int bg1 = R.id.bg1;
        public static final int bgNewYear = R.id.bgNewYear;
        public static final int bgNoel = R.id.bgNoel;
        public static final int bgVip = R.id.bgVip;
        public static final int bg_rate = R.id.bg_rate;
        public static final int bgvip2 = R.id.bgvip2;
        public static final int btn2Trial = R.id.btn2Trial;
        public static final int btnAccept = R.id.btnAccept;
        public static final int btnAddFolder = R.id.btnAddFolder;
        public static final int btnCancel = R.id.btnCancel;
        public static final int btnNewTrial = R.id.btnNewTrial;
        public static final int btnNewTrial2 = R.id.btnNewTrial2;
        public static final int btnRating = R.id.btnRating;
        public static final int btnTrial = R.id.btnTrial;
        public static final int btnVipNotNow = R.id.btnVipNotNow;
        public static final int btnVipPurchase = R.id.btnVipPurchase;
        public static final int btnVipTrial = R.id.btnVipTrial;
        public static final int btnWatch = R.id.btnWatch;
        public static final int btnYearly = R.id.btnYearly;
        public static final int btn_vipmember = R.id.btn_vipmember;
        public static final int btnnoTrial = R.id.btnnoTrial;
        public static final int btnnoTrial2 = R.id.btnnoTrial2;
        public static final int constraintRating = R.id.constraintRating;
        public static final int imgCancel = R.id.imgCancel;
        public static final int imgNewCancel = R.id.imgNewCancel;
        public static final int imgVipCancel = R.id.imgVipCancel;
        public static final int imgnoCancel = R.id.imgnoCancel;
        /**
         * Each field is a plain static final int with no grouping or lookup table, so code that
         * needs several related views names each field one by one.
         */
        public static final int indicator = R.id.indicator;
        public static final int lnTimeNo = R.id.lnTimeNo;
        public static final int main2 = R.id.main2;
        public static final int main3 = R.id.main3;
        public static final int mainNew2 = R.id.mainNew2;
        public static final int mainno2 = R.id.mainno2;
        public static final int recyclerviewImage = R.id.recyclerviewImage;
        /**
         * star1 to star5 are five separate ids rather than an array, so code that handles the
         * stars must name each of them.
         */
        public static final int star1 = R.id.star1;
        public static final int star2 = R.id.star2;
        public static final int star3 = R.id.star3;
        public static final int star4 = R.id.star4;
        public static final int star5 = R.id.star5;
        public static final int txtCancle = R.id.txtCancle;
        public static final int txtCancle2 = R.id.txtCancle2;
        /**
         * The txtnew and txtno groups each hold an hour, a minute and a seconds field, three ids
         * per group.
         */
        public static final int txtnewHour = R.id.txtnewHour;
        public static final int txtnewMinute = R.id.txtnewMinute;
        public static final int txtnewSeconds = R.id.txtnewSeconds;
        public static final int txtnoHour = R.id.txtnoHour;
        public static final int txtnoMinute = R.id.txtnoMinute;
        public static final int txtnoSeconds = R.id.txtnoSeconds;
        public static final int txtnot1 = R.id.txtnot1;
        public static final int viewpager = R.id.viewpager;
    }
}
