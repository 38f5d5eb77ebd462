/*
 * Holds integer identifiers for the library's packaged resources, grouped by kind into nested
 * holder classes so that callers name a resource as AppResources.kind.name. Nothing here runs any
 * logic. The one group with structure is styleable: each of its int arrays lists attribute IDs
 * taken from the attr group, and the constants named array_attr give each attribute's position in
 * that array. All IDs of one kind share their upper 16 bits, for example 0x7f04 for every attr and
 * 0x7f0a for every id. The same simple name can appear under two kinds with unrelated values.
 */
package com.taltetor.ems_grocery_shopping;

/**
 * Every field in these groups is static but not final, so none is a compile-time constant. Readers
 * fetch the current value at run time, and the fields cannot serve as switch case labels.
 */
public final class AppResources {

  /**
   * Neither the outer class nor any nested group can be instantiated, so all access goes through
   * the static fields.
   */
  private AppResources() {}

  /**
   * Each value identifies an array resource to be loaded, not the array's contents, which this
   * class does not hold.
   */
  public static final class array {

    private array() {}

    /** Certificates values for gms_fonts. */
    public static int com_google_android_gms_fonts_certs = 0x7f030003;
    /** Dev certificates values for gms_fonts. */
    public static int com_google_android_gms_fonts_certs_dev = 0x7f030004;
    /** Prod certificates values for gms_fonts. */
    public static int com_google_android_gms_fonts_certs_prod = 0x7f030005;
  }

  /**
   * Most of these attribute IDs reappear by value inside the styleable arrays below. For example,
   * centered (0x7f0400af) is entry 2 of CirclePageIndicator. A value changed here without the
   * matching array entry breaks that link.
   */
  public static final class attr {

    private attr() {}

    /**
     * These three consecutive IDs, 0x7f040000 to 0x7f040002, are exactly the entries of
     * styleable.GCSDK, in the same order.
     */
    public static int GCSDKActionbarBackButton = 0x7f040000;
    public static int GCSDKActionbarItemsLeftStyle = 0x7f040001;
    public static int GCSDKActionbarTitleStyle = 0x7f040002;
    public static int centered = 0x7f0400af;
    public static int fillColor = 0x7f0401da;
    public static int pageColor = 0x7f04037f;
    public static int radius = 0x7f0403b0;
    public static int selectedColor = 0x7f0403da;
    public static int snap = 0x7f040420;
    public static int strokeColor = 0x7f040443;
    public static int strokeWidth = 0x7f040444;
    public static int unselectedColor = 0x7f040509;
    /**
     * The eleven IDs from 0x7f040313 to 0x7f04031d make up the whole styleable.MenuDrawer array,
     * in this order, so the position of each one in that array equals its offset from 0x7f040313.
     */
    public static int mdActiveIndicator = 0x7f040313;
    public static int mdAllowIndicatorAnimation = 0x7f040314;
    public static int mdContentBackground = 0x7f040315;
    public static int mdDropShadow = 0x7f040316;
    public static int mdDropShadowColor = 0x7f040317;
    public static int mdDropShadowEnabled = 0x7f040318;
    public static int mdDropShadowSize = 0x7f040319;
    public static int mdMaxAnimationDuration = 0x7f04031a;
    public static int mdMenuBackground = 0x7f04031b;
    public static int mdMenuSize = 0x7f04031c;
    public static int mdTouchBezelSize = 0x7f04031d;
    /**
     * The six IDs from 0x7f04051b to 0x7f040520 make up styleable.ViewPagerIndicator in this
     * order.
     */
    public static int vpiCirclePageIndicatorStyle = 0x7f04051b;
    public static int vpiIconPageIndicatorStyle = 0x7f04051c;
    public static int vpiLinePageIndicatorStyle = 0x7f04051d;
    public static int vpiTabPageIndicatorStyle = 0x7f04051e;
    public static int vpiTitlePageIndicatorStyle = 0x7f04051f;
    public static int vpiUnderlinePageIndicatorStyle = 0x7f040520;
    /**
     * Unlike the other md attributes, 0x7f040321 is not an entry of styleable.MenuDrawer, so no
     * MenuDrawer_ index constant points at it.
     */
    public static int menuDrawerStyle = 0x7f040321;
  }

  /**
   * Each field holds a color resource ID, not an ARGB value. For example, white is 0x7f0602fc, so
   * the actual color has to be looked up from resources before it is drawn.
   */
  public static final class color {

    private color() {}

    public static int bg_navbar = 0x7f060025;
    public static int black = 0x7f060026;
    public static int blueLabel = 0x7f060027;
    public static int colorAccent = 0x7f06003a;
    public static int colorPrimary = 0x7f06003b;
    public static int colorPrimaryDark = 0x7f06003c;
    public static int color_animation_bg = 0x7f06003d;
    public static int com_facebook_blue = 0x7f060063;
    public static int taltetor_fill_pale_gray = 0x7f0600b2;
    public static int taltetor_green = 0x7f0600b3;
    public static int gray = 0x7f0600c1;
    public static int green = 0x7f0600c2;
    public static int login_edittext_color = 0x7f0600ca;
    public static int orange = 0x7f0602d7;
    public static int purple_200 = 0x7f0602e1;
    public static int purple_500 = 0x7f0602e2;
    public static int purple_700 = 0x7f0602e3;
    public static int teal_200 = 0x7f0602f3;
    public static int teal_700 = 0x7f0602f4;
    public static int transparent = 0x7f0602f8;
    public static int violet = 0x7f0602fb;
    public static int white = 0x7f0602fc;
  }

  /**
   * Each field is an identifier, not a length. dp_16 holds 0x7f0700d3, not 16, so using the field
   * directly as a size gives a wrong result. The dimension must be resolved from resources first.
   */
  public static final class dimen {

    private dimen() {}

    public static int activity_horizontal_margin = 0x7f070051;
    public static int activity_vertical_margin = 0x7f070052;
    public static int dp_0 = 0x7f0700cb;
    public static int dp_10 = 0x7f0700cd;
    public static int dp_16 = 0x7f0700d3;
    public static int dp_2 = 0x7f0700d5;
    public static int dp_24 = 0x7f0700d8;
    public static int dp_28 = 0x7f0700da;
    public static int dp_3 = 0x7f0700db;
    public static int dp_32 = 0x7f0700dd;
    public static int dp_36 = 0x7f0700df;
    public static int dp_40 = 0x7f0700e2;
    public static int dp_50 = 0x7f0700e5;
    public static int dp_56 = 0x7f0700e7;
    public static int dp_7 = 0x7f0700ec;
    public static int dp_9 = 0x7f0700f0;
    public static int sp_16 = 0x7f070348;
    public static int sp_17 = 0x7f070349;
    public static int sp_20 = 0x7f07034b;
  }

  /**
   * Each field holds a drawable resource ID. The images themselves are loaded from resources by
   * that ID.
   */
  public static final class drawable {

    private drawable() {}

    public static int back = 0x7f080083;
    public static int back_button = 0x7f080084;
    public static int checkout_button = 0x7f0800a7;
    public static int corner_bg = 0x7f0800ea;
    public static int delivery_banner_not_found_132x24 = 0x7f0800ee;
    public static int delivery_banner_not_found_220x40 = 0x7f0800ef;
    public static int gradient_bg = 0x7f080152;
    /**
     * The 32 frame IDs, 0000 through 0031, are consecutive from 0x7f080154 to 0x7f080173. Frame n
     * therefore has ID 0x7f080154 + n; for example, frame 0010 is 0x7f080154 + 10 = 0x7f08015e.
     * Inserting or removing a frame would shift that sequence.
     */
    public static int grocery_bag_animation_0000 = 0x7f080154;
    public static int grocery_bag_animation_0001 = 0x7f080155;
    public static int grocery_bag_animation_0002 = 0x7f080156;
    public static int grocery_bag_animation_0003 = 0x7f080157;
    public static int grocery_bag_animation_0004 = 0x7f080158;
    public static int grocery_bag_animation_0005 = 0x7f080159;
    public static int grocery_bag_animation_0006 = 0x7f08015a;
    public static int grocery_bag_animation_0007 = 0x7f08015b;
    public static int grocery_bag_animation_0008 = 0x7f08015c;
    public static int grocery_bag_animation_0009 = 0x7f08015d;
    public static int grocery_bag_animation_0010 = 0x7f08015e;
    public static int grocery_bag_animation_0011 = 0x7f08015f;
    public static int grocery_bag_animation_0012 = 0x7f080160;
    public static int grocery_bag_animation_0013 = 0x7f080161;
    public static int grocery_bag_animation_0014 = 0x7f080162;
    public static int grocery_bag_animation_0015 = 0x7f080163;
    public static int grocery_bag_animation_0016 = 0x7f080164;
    public static int grocery_bag_animation_0017 = 0x7f080165;
    public static int grocery_bag_animation_0018 = 0x7f080166;
    public static int grocery_bag_animation_0019 = 0x7f080167;
    public static int grocery_bag_animation_0020 = 0x7f080168;
    public static int grocery_bag_animation_0021 = 0x7f080169;
    public static int grocery_bag_animation_0022 = 0x7f08016a;
    public static int grocery_bag_animation_0023 = 0x7f08016b;
    public static int grocery_bag_animation_0024 = 0x7f08016c;
    public static int grocery_bag_animation_0025 = 0x7f08016d;
    public static int grocery_bag_animation_0026 = 0x7f08016e;
    public static int grocery_bag_animation_0027 = 0x7f08016f;
    public static int grocery_bag_animation_0028 = 0x7f080170;
    public static int grocery_bag_animation_0029 = 0x7f080171;
    public static int grocery_bag_animation_0030 = 0x7f080172;
    public static int grocery_bag_animation_0031 = 0x7f080173;
    public static int grocery_checkout_button = 0x7f080174;
    public static int heb_banner_24 = 0x7f080177;
    public static int ic_action_empty = 0x7f08017a;
    public static int ic_albertsons = 0x7f08017b;
    public static int ic_amazon_fresh = 0x7f08017c;
    public static int ic_arrow_back_black_24dp = 0x7f08017e;
    public static int ic_circle_white_logo_bg = 0x7f08018c;
    public static int ic_fred_meyer = 0x7f080193;
    public static int ic_fry_food_store = 0x7f080194;
    public static int ic_heb = 0x7f080195;
    public static int ic_instacart = 0x7f0801a5;
    public static int ic_king_soopers = 0x7f0801a8;
    public static int ic_kroger = 0x7f0801a9;
    public static int ic_pick_n_save = 0x7f0801b3;
    public static int ic_ralphs = 0x7f0801b4;
    public static int ic_safeway = 0x7f0801b5;
    public static int ic_shipt = 0x7f0801bb;
    public static int ic_smiths = 0x7f0801bc;
    public static int ic_walmart = 0x7f0801c0;
    public static int icon_arrow_right_sharp = 0x7f0801c1;
    public static int instacart_banner_24 = 0x7f0801cf;
    public static int kroger_click_list_logo = 0x7f0801df;
    public static int next_button = 0x7f08022c;
    public static int next_white_arrow_button = 0x7f08022d;
    public static int orange_rounded_button = 0x7f08023d;
    public static int previous_white_arrow_disabled_button = 0x7f080293;
    public static int round_logo_frame = 0x7f08029e;
    public static int rounded_orange_rect = 0x7f0802a2;
    public static int shopping_list_items_button = 0x7f0802aa;
  }

  /**
   * Each field identifies a font resource. The int does not hold a typeface and must be resolved
   * through resources before use.
   */
  public static final class font {

    private font() {}

    public static int poppins_medium = 0x7f090002;
    public static int poppins_regular = 0x7f090003;
    public static int poppins_semibold = 0x7f090004;
    public static int roboto_bold = 0x7f090006;
    public static int roboto_medium = 0x7f090008;
    public static int sf_pro_display_bold = 0x7f09000a;
    public static int verdana = 0x7f09000e;
  }

  /**
   * These are view IDs. Some names also exist in other groups with different values:
   * ab_grocery_shopping_title is 0x7f0a000f here but 0x7f0d0000 in layout. Picking the wrong group
   * yields a different, unrelated number.
   */
  public static final class id {

    private id() {}

    public static int ab_grocery_shopping_title = 0x7f0a000f;
    public static int accessibilityContainerView = 0x7f0a0012;
    public static int animationContainer = 0x7f0a0068;
    public static int barBtnContainer = 0x7f0a0077;
    public static int checkoutButton = 0x7f0a00b1;
    public static int checkoutLabelBottom = 0x7f0a00b2;
    public static int checkoutLabelTop = 0x7f0a00b3;
    public static int checkoutLabelView = 0x7f0a00b4;
    public static int deliveryPartnerMovie = 0x7f0a016a;
    public static int delivery_partner_logo = 0x7f0a016e;
    public static int groceryIntegratedShoppingActivity = 0x7f0a0211;
    public static int groceryShopping = 0x7f0a0212;
    public static int groceryShoppingWebView = 0x7f0a0213;
    public static int help_text = 0x7f0a021e;
    public static int itemDetailStringLabel = 0x7f0a024d;
    public static int listItemsLabel = 0x7f0a026b;
    public static int navbar = 0x7f0a02f8;
    public static int nextButton = 0x7f0a0307;
    public static int otherOccasionPlans = 0x7f0a031c;
    public static int parsedNameLabel = 0x7f0a0328;
    public static int planChoicesListView = 0x7f0a0332;
    public static int planId = 0x7f0a0334;
    public static int planName = 0x7f0a0335;
    public static int planStyle = 0x7f0a033a;
    public static int planType = 0x7f0a033c;
    public static int popup_arrow_down = 0x7f0a0341;
    public static int popup_arrow_up = 0x7f0a0342;
    public static int prevButton = 0x7f0a034c;
    public static int quantityContainer = 0x7f0a035f;
    public static int quantityDescriptionLabel = 0x7f0a0360;
    public static int quantityLabel = 0x7f0a0361;
    public static int sendToDeliveryPartnerStatus = 0x7f0a03c1;
    public static int showTips = 0x7f0a03d5;
    public static int singleGroceryDescriptionLabel = 0x7f0a03e5;
    public static int sizeUnitsPkgDescriptionLabel = 0x7f0a03e6;
    public static int sizeUnitsPkgLabel = 0x7f0a03e7;
    public static int toolbar = 0x7f0a0456;
    public static int vendorLogin = 0x7f0a04a4;
    public static int vendorLoginMessage = 0x7f0a04a5;
    /**
     * These four IDs, 0x7f0a02b4 to 0x7f0a02b7, are consecutive, and they sit outside the
     * alphabetical run of the entries above them.
     */
    public static int mdActiveViewPosition = 0x7f0a02b4;
    public static int md__content = 0x7f0a02b5;
    public static int md__drawer = 0x7f0a02b6;
    public static int md__menu = 0x7f0a02b7;
  }

  /**
   * Layout IDs. Only ab_grocery_shopping_title shares its name with an id entry, and the two
   * values differ.
   */
  public static final class layout {

    private layout() {}

    public static int ab_grocery_shopping_title = 0x7f0d0000;
    public static int activity_grocery_integrated_shopping = 0x7f0d0028;
    public static int activity_grocery_shopping = 0x7f0d0029;
    public static int activity_grocery_shopping_bar = 0x7f0d002a;
    public static int activity_send_to_delivery_partner = 0x7f0d003c;
    public static int items_left_view = 0x7f0d00a4;
  }

  /**
   * The single menu resource ID. Nothing else in this class refers to it.
   */
  public static final class menu {

    private menu() {}

    public static int meal_plan_activity_action = 0x7f0f0002;
  }

  /**
   * String resource IDs. The field holds an identifier, not text. back is 0x7f13002e here but
   * 0x7f080083 in drawable, so the group name decides which resource is meant.
   */
  public static final class string {

    private string() {}

    public static int analytics_no_API_window_URL = 0x7f13002a;
    public static int back = 0x7f13002e;
    public static int check_availabilty_of_vendor = 0x7f13004c;
    public static int check_user_logged_in = 0x7f13004e;
    public static int checkout = 0x7f130050;
    public static int choose_delivery_service = 0x7f130054;
    public static int close = 0x7f130058;
    public static int create_account_title = 0x7f1300b2;
    public static int grocery_shopping = 0x7f13011c;
    public static int in_your_area = 0x7f130122;
    public static int list_items = 0x7f13012f;
    public static int login_title = 0x7f130133;
    public static int msg_grocery_bag_animation = 0x7f13016a;
    public static int msg_not_connected = 0x7f13016c;
    public static int msg_null_partner_name = 0x7f13016d;
    public static int msg_test_shopping = 0x7f130171;
    public static int msg_unknown_retailer = 0x7f130172;
    public static int msg_user_canceled_shopping = 0x7f130173;
    public static int msg_zip_code = 0x7f130174;
    public static int please_log_in_to_the_site = 0x7f1301c9;
    public static int preparing_your_list = 0x7f1301ce;
    public static int qty = 0x7f1301d5;
    public static int quantity_description = 0x7f1301d6;
    public static int retailer_integrated_unavailable = 0x7f1301ec;
    public static int retailer_unavailable = 0x7f1301ed;
    public static int send_your_list_to_vendor = 0x7f130201;
    public static int shopping_list = 0x7f130207;
    public static int size = 0x7f130211;
    public static int size_units_pkg_description = 0x7f130212;
    public static int things_to_know_label = 0x7f130227;
    public static int time_to_checkout = 0x7f130229;
    public static int time_to_checkout_your_list_is_complete = 0x7f13022a;
    public static int title_retailer_unavailable = 0x7f130234;
    public static int where_do_you_live = 0x7f13024a;
    public static int x_items_left = 0x7f13024b;
    public static int your_list_is_complete = 0x7f13024e;
    public static int your_shopping_options = 0x7f13024f;
  }

  /**
   * Style resource IDs. Their values share the 0x7f14 prefix and are independent of the attr IDs
   * above.
   */
  public static final class style {

    private style() {}

    public static int AppCompatAlertDialogStyle = 0x7f14000e;
    public static int GCSDKActionbarItemsLeftDefault = 0x7f14020b;
    public static int GCSDKActionbarTitleDefault = 0x7f14020d;
    public static int ShapeAppearance_RoundedSquare = 0x7f140275;
    public static int Theme_GCSDK = 0x7f140326;
    public static int Theme_GCSDK_NoActionBar = 0x7f140327;
    public static int ZipCodeEditTextTheme = 0x7f14055d;
    public static int ZipCodeHighLight = 0x7f14055e;
    public static int navBarLabel = 0x7f140567;
    public static int navBarLabelNormal = 0x7f140568;
  }

  /**
   * Each int array lists attribute IDs in ascending numeric order. Each Array_attr constant is
   * that attribute's position in the array, so an array and its index constants must change
   * together. Adding an attribute in sorted position shifts every later index by one.
   */
  public static final class styleable {

    private styleable() {}

    /** Attributes that can be used with a CirclePageIndicator. */
    public static int[] CirclePageIndicator = {0x010100c4, 0x010100d4,
        0x7f0400af, 0x7f0401da, 0x7f04037f, 0x7f0403b0, 0x7f040420, 0x7f040443,
        0x7f040444};
    /**
     * @attr name android:background
     */
    public static int CirclePageIndicator_android_background = 1;
    /**
     * @attr name android:orientation
     */
    public static int CirclePageIndicator_android_orientation = 0;
    /**
     * The first two positions hold the entries 0x010100c4 and 0x010100d4, which the tags above
     * call orientation (0) and background (1). The library's own attributes therefore start at
     * index 2. For example, CirclePageIndicator[5] is 0x7f0403b0, the value of attr.radius, which
     * matches CirclePageIndicator_radius = 5.
     */
    public static int CirclePageIndicator_centered = 2;
    public static int CirclePageIndicator_fillColor = 3;
    public static int CirclePageIndicator_pageColor = 4;
    public static int CirclePageIndicator_radius = 5;
    public static int CirclePageIndicator_snap = 6;
    public static int CirclePageIndicator_strokeColor = 7;
    public static int CirclePageIndicator_strokeWidth = 8;
    /** Attributes that can be used with a GCSDK. */
    public static int[] GCSDK = {0x7f040000, 0x7f040001, 0x7f040002};
    /**
     * Each index equals its attribute's offset from 0x7f040000. For example, GCSDK[2] is
     * 0x7f040002, which is attr.GCSDKActionbarTitleStyle.
     */
    public static int GCSDK_GCSDKActionbarBackButton = 0;
    public static int GCSDK_GCSDKActionbarItemsLeftStyle = 1;
    public static int GCSDK_GCSDKActionbarTitleStyle = 2;
    /** Attributes that can be used with a MenuDrawer. */
    public static int[] MenuDrawer = {0x7f040313, 0x7f040314, 0x7f040315,
        0x7f040316, 0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a,
        0x7f04031b, 0x7f04031c, 0x7f04031d};
    /**
     * Each index is the attribute's offset from 0x7f040313. For example,
     * MenuDrawer_mdDropShadowSize = 6 selects MenuDrawer[6] = 0x7f040319, the value of
     * attr.mdDropShadowSize.
     */
    public static int MenuDrawer_mdActiveIndicator = 0;
    public static int MenuDrawer_mdAllowIndicatorAnimation = 1;
    public static int MenuDrawer_mdContentBackground = 2;
    public static int MenuDrawer_mdDropShadow = 3;
    public static int MenuDrawer_mdDropShadowColor = 4;
    public static int MenuDrawer_mdDropShadowEnabled = 5;
    public static int MenuDrawer_mdDropShadowSize = 6;
    public static int MenuDrawer_mdMaxAnimationDuration = 7;
    public static int MenuDrawer_mdMenuBackground = 8;
    public static int MenuDrawer_mdMenuSize = 9;
    public static int MenuDrawer_mdTouchBezelSize = 10;
    /**
     * Attributes that can be used with a ViewPagerIndicator.
     */
    public static int[] ViewPagerIndicator = {0x7f04051b, 0x7f04051c,
        0x7f04051d, 0x7f04051e, 0x7f04051f, 0x7f040520};
    /**
     * Each index is the attribute's offset from 0x7f04051b. For example,
     * ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4 selects 0x7f04051f, the value of
     * attr.vpiTitlePageIndicatorStyle.
     */
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
  }
}
