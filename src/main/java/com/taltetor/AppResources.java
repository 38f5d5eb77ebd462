/*
 * Maps resource names to integer ids, with one nested holder class for each kind of resource, from
 * anim through xml, so other code names a resource by field instead of by raw number. Each
 * holder's values fall in a span of their own, and these spans rise in the order the holders are
 * declared and never overlap: anim ends at 2130772017 and array starts at 2130903040, up to xml's
 * single 2132148229. The styleable holder links back to attr: its int arrays repeat attr ids as
 * literals, and its int fields are positions in those arrays. Every field is static but none is
 * final, so none is a compile-time constant and each is read at run time.
 */
package com.taltetor;

/** Generated resource constants for com.taltetor. */
public final class AppResources {
  /**
   * The constructor is private and nothing in the class calls it, so AppResources is never
   * instantiated; every member is static and is reached through its holder, as in
   * AppResources.color.white, which reads 2131100412.
   */
  private AppResources() {}

  /**
   * Animation ids, eight of them between 2130771980 and 2130772017. The run has gaps:
   * bounce2_left_pivot is 2130771983 while cycle is 2130771996, so one id cannot be derived from
   * another by adding an offset, and each has to be read by name.
   */
  public static final class anim {
    /**
     * bounce1 and bounce1_left_pivot are two separate ids one apart, 2130771980 and 2130771981,
     * and bounce2 repeats the pattern at 2130771982 and 2130771983; to use the pivot variant, read
     * the other field, since nothing here links the two.
     */
    public static int bounce1 = 2130771980;
    public static int bounce1_left_pivot = 2130771981;
    public static int bounce2 = 2130771982;
    public static int bounce2_left_pivot = 2130771983;
    public static int cycle = 2130771996;
    public static int fade_in = 2130772001;
    public static int shake = 2130772016;
    public static int slide_down = 2130772017;

    /**
     * Each holder ends with a private constructor, which stops code outside AppResources from
     * creating instances; Java still lets the enclosing class reach a nested class's private
     * members, but nothing here does so.
     */
    private anim() {}
  }

  /**
   * Ids of array resources, six consecutive values from 2130903040 to 2130903045. Each field is
   * one int that names an array stored with the resources, unlike the int[] fields of styleable,
   * which hold their entries in this class itself.
   */
  public static final class array {
    /**
     * The three build_ids entries take 2130903040 to 2130903042, in the order arch, build_id, lib;
     * they are three separate ids, and nothing in this class ties their contents together.
     */
    public static int com_google_firebase_crashlytics_build_ids_arch = 2130903040;
    public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903041;
    public static int com_google_firebase_crashlytics_build_ids_lib = 2130903042;
    /**
     * The fonts_certs entry and its _dev and _prod variants are three ids, 2130903043 to
     * 2130903045; which set a caller gets depends only on which of the three fields it reads.
     */
    public static int com_google_android_gms_fonts_certs = 2130903043;
    public static int com_google_android_gms_fonts_certs_dev = 2130903044;
    public static int com_google_android_gms_fonts_certs_prod = 2130903045;

    private array() {}
  }

  /**
   * Attribute ids. Several of them appear again as literal numbers inside the styleable arrays
   * further down; for example, centered's 2130968751 is entry 2 of styleable.CirclePageIndicator.
   * Those arrays copy the numbers instead of referring to these fields, so a value assigned here
   * at run time does not change what the arrays hold.
   */
  public static final class attr {
    /**
     * centered shares its stem with bool.default_circle_indicator_centered, but the two are
     * distinct ids, 2130968751 here and 2131034114 there: one names an attribute and the other a
     * bool resource, and neither can stand in for the other.
     */
    public static int centered = 2130968751;
    public static int fillColor = 2130969050;
    /**
     * The md-prefixed attributes from mdActiveIndicator to mdTouchBezelSize form an unbroken run
     * of eleven ids, 2130969363 to 2130969373, declared in the same order as the entries of
     * styleable.MenuDrawer.
     */
    public static int mdActiveIndicator = 2130969363;
    public static int mdAllowIndicatorAnimation = 2130969364;
    public static int mdContentBackground = 2130969365;
    public static int mdDropShadow = 2130969366;
    public static int mdDropShadowColor = 2130969367;
    public static int mdDropShadowEnabled = 2130969368;
    public static int mdDropShadowSize = 2130969369;
    public static int mdMaxAnimationDuration = 2130969370;
    public static int mdMenuBackground = 2130969371;
    public static int mdMenuSize = 2130969372;
    public static int mdTouchBezelSize = 2130969373;
    /**
     * menuDrawerStyle, at 2130969377, sits four past the end of the md run and appears in no
     * styleable array, so no MenuDrawer_ index reaches it.
     */
    public static int menuDrawerStyle = 2130969377;
    /**
     * pageColor, radius, snap, strokeColor and strokeWidth fill CirclePageIndicator positions 4 to
     * 8 in that order; radius at 2130969520 is the value found at index 5.
     */
    public static int pageColor = 2130969471;
    public static int radius = 2130969520;
    public static int selectedColor = 2130969562;
    public static int snap = 2130969632;
    public static int strokeColor = 2130969667;
    public static int strokeWidth = 2130969668;
    public static int unselectedColor = 2130969865;
    /**
     * The six vpi attributes take the consecutive ids 2130969883 to 2130969888 and match
     * styleable.ViewPagerIndicator entry for entry, so the attribute at index i there is
     * 2130969883 plus i.
     */
    public static int vpiCirclePageIndicatorStyle = 2130969883;
    public static int vpiIconPageIndicatorStyle = 2130969884;
    public static int vpiLinePageIndicatorStyle = 2130969885;
    public static int vpiTabPageIndicatorStyle = 2130969886;
    public static int vpiTitlePageIndicatorStyle = 2130969887;
    public static int vpiUnderlinePageIndicatorStyle = 2130969888;

    private attr() {}
  }

  /**
   * These are ids of bool resources, not the booleans themselves: a caller holding
   * default_circle_indicator_snap has 2131034115 and must resolve it through the resources to
   * learn true or false. The four values skip from 2131034115 to 2131034119.
   */
  public static final class bool {
    public static int default_circle_indicator_centered = 2131034114;
    public static int default_circle_indicator_snap = 2131034115;
    /**
     * The two ga_ entries are adjacent ids, 2131034119 and 2131034120, and each one is read as a
     * separate flag.
     */
    public static int ga_autoActivityTracking = 2131034119;
    public static int ga_reportUncaughtExceptions = 2131034120;

    private bool() {}
  }

  /**
   * Ids of color resources, rising from 2131099675 to 2131100412 in declaration order. A field
   * here is an id, so it must be resolved to a color through the resources before it is drawn; the
   * number itself is not the color.
   */
  public static final class color {
    public static int actionbar_darkgreen = 2131099675;
    public static int actionbar_green = 2131099676;
    public static int actionbar_onclick_green = 2131099677;
    public static int active_colour = 2131099678;
    public static int black = 2131099686;
    public static int colorAccent = 2131099706;
    public static int colorPrimary = 2131099707;
    public static int colorPrimaryDark = 2131099708;
    public static int darkGray = 2131099775;
    /**
     * The three default_circle_indicator_ colors take 2131099776 to 2131099778, for fill, page and
     * stroke; they are separate from the fillColor, pageColor and strokeColor ids in attr, which
     * name attributes rather than colors.
     */
    public static int default_circle_indicator_fill_color = 2131099776;
    public static int default_circle_indicator_page_color = 2131099777;
    public static int default_circle_indicator_stroke_color = 2131099778;
    public static int divider_color = 2131099821;
    /**
     * The taltetor-named colors run from 2131099822 to 2131099827, with 2131099826 unused;
     * taltetor_green is the only one with an underscore before the color word, so a lookup by name
     * string must spell it exactly as written.
     */
    public static int taltetorBlack = 2131099822;
    public static int taltetorDarkerGreen = 2131099823;
    public static int taltetorGray = 2131099824;
    public static int taltetorLightGray = 2131099825;
    public static int taltetor_green = 2131099827;
    public static int faint_gray = 2131099838;
    public static int gray = 2131099841;
    public static int green = 2131099842;
    public static int grey_400 = 2131099843;
    public static int grey_400_tr = 2131099844;
    public static int grey_400_tr_img = 2131099845;
    public static int grey_500 = 2131099846;
    public static int lite_gray = 2131099849;
    public static int login_edittext_color = 2131099850;
    /**
     * md__defaultBackground keeps its double underscore and jumps to 2131100316 after
     * login_edittext_color at 2131099850; no field of this holder lies in the gap between them.
     */
    public static int md__defaultBackground = 2131100316;
    public static int orange = 2131100375;
    public static int purple = 2131100384;
    public static int radio_button_selected_color = 2131100388;
    public static int radio_button_unselected_color = 2131100389;
    public static int shimmerColor = 2131100396;
    public static int text_gray = 2131100405;
    public static int transparent = 2131100408;
    public static int violet = 2131100411;
    public static int white = 2131100412;

    private color() {}
  }

  /**
   * Ids of dimension resources. Field order, and with it id order, follows the names as text, not
   * as numbers: dp_10 is 2131165389, dp_100 is 2131165390 and dp_11 is 2131165391, while dp_2
   * comes only after dp_18. A loop that walks the ids upward from dp_0 therefore visits the sizes
   * out of numeric order.
   */
  public static final class dimen {
    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
    public static int add_to_list_btn_height = 2131165267;
    /**
     * The two default_circle_indicator_ dimensions, radius at 2131165335 and stroke width at
     * 2131165336, are ids of dimension values; they differ from attr.radius and attr.strokeWidth,
     * which are attribute ids in another span.
     */
    public static int default_circle_indicator_radius = 2131165335;
    public static int default_circle_indicator_stroke_width = 2131165336;
    /**
     * The digits in a dp_ or sp_ name are only part of the name; the field holds an id, such as
     * 2131165387 for dp_0, and the size behind it comes from the resources when the id is
     * resolved.
     */
    public static int dp_0 = 2131165387;
    public static int dp_1 = 2131165388;
    public static int dp_10 = 2131165389;
    public static int dp_100 = 2131165390;
    public static int dp_11 = 2131165391;
    public static int dp_12 = 2131165392;
    public static int dp_14 = 2131165393;
    public static int dp_15 = 2131165394;
    public static int dp_16 = 2131165395;
    public static int dp_18 = 2131165396;
    public static int dp_2 = 2131165397;
    public static int dp_20 = 2131165398;
    public static int dp_22 = 2131165399;
    public static int dp_24 = 2131165400;
    public static int dp_26 = 2131165401;
    public static int dp_28 = 2131165402;
    public static int dp_3 = 2131165403;
    public static int dp_30 = 2131165404;
    public static int dp_32 = 2131165405;
    public static int dp_34 = 2131165406;
    public static int dp_36 = 2131165407;
    public static int dp_38 = 2131165408;
    public static int dp_4 = 2131165409;
    public static int dp_40 = 2131165410;
    public static int dp_48 = 2131165411;
    public static int dp_5 = 2131165412;
    public static int dp_50 = 2131165413;
    public static int dp_54 = 2131165414;
    public static int dp_56 = 2131165415;
    public static int dp_58 = 2131165416;
    public static int dp_6 = 2131165417;
    public static int dp_60 = 2131165418;
    public static int dp_64 = 2131165419;
    public static int dp_7 = 2131165420;
    public static int dp_70 = 2131165421;
    public static int dp_74 = 2131165422;
    public static int dp_8 = 2131165423;
    public static int dp_9 = 2131165424;
    public static int dp_90 = 2131165425;
    public static int dp_92 = 2131165426;
    public static int dp_94 = 2131165427;
    /**
     * radio_button_conner_radius is spelled as it stands and sits at 2131166017, well past dp_94
     * at 2131165427; code that looks it up by name must use this exact spelling.
     */
    public static int radio_button_conner_radius = 2131166017;
    /**
     * The sp_ ids are ten contiguous values, 2131166018 to 2131166027, covering sp_10 to sp_18 and
     * then sp_20; there is no sp_19, so sp_20 is the id right after sp_18.
     */
    public static int sp_10 = 2131166018;
    public static int sp_11 = 2131166019;
    public static int sp_12 = 2131166020;
    public static int sp_13 = 2131166021;
    public static int sp_14 = 2131166022;
    public static int sp_15 = 2131166023;
    public static int sp_16 = 2131166024;
    public static int sp_17 = 2131166025;
    public static int sp_18 = 2131166026;
    public static int sp_20 = 2131166027;

    private dimen() {}
  }

  /**
   * Ids of drawable resources, rising in declaration order from 2131230841 to 2131231427 with
   * gaps, so neighbouring fields are not always one apart and each must be read by name.
   */
  public static final class drawable {
    public static int actionbar_tab_indicator = 2131230841;
    public static int ad_enlarge_icon = 2131230842;
    public static int add_item_btn_ad = 2131230843;
    public static int add_item_mainlayout_ad = 2131230844;
    public static int add_to_shopping_list_white_3x = 2131230845;
    public static int arrow_down = 2131230846;
    public static int arrow_purple = 2131230847;
    public static int arrow_white = 2131230848;
    public static int back = 2131230851;
    public static int baseline_add_box_24 = 2131230853;
    public static int baseline_arrow_forward_24 = 2131230854;
    public static int baseline_bookmark_24 = 2131230855;
    public static int baseline_person_24_px = 2131230856;
    public static int baseline_print_24 = 2131230857;
    public static int baseline_schedule = 2131230858;
    public static int blue_bg = 2131230859;
    public static int blue_checkmark = 2131230860;
    public static int but_meal_addtolist = 2131230869;
    public static int but_meal_remove = 2131230870;
    public static int but_meal_remove_confirm = 2131230871;
    public static int but_popup_ok = 2131230872;
    public static int button_text_color = 2131230873;
    public static int cancel_button = 2131230874;
    /**
     * Three families of category drawables exist side by side: category_icon_ from 2131230875,
     * ic_icon_ from 2131231126 and item_category_ from 2131231184. A matching name in two
     * families, such as category_icon_dairy at 2131230880 and item_category_dairy at 2131231189,
     * still gives two different ids. Not every family has every category: dairy has no ic_icon_
     * entry.
     */
    public static int category_icon_add_item = 2131230875;
    public static int category_icon_beer_seltzer = 2131230876;
    public static int category_icon_beverage = 2131230877;
    public static int category_icon_breakfast = 2131230878;
    public static int category_icon_cleaner = 2131230879;
    public static int category_icon_dairy = 2131230880;
    public static int category_icon_fruit = 2131230881;
    public static int category_icon_snacks = 2131230882;
    public static int category_icon_wine = 2131230883;
    public static int category_oval_shape = 2131230884;
    public static int celebration = 2131230885;
    public static int checkmark = 2131230886;
    public static int circle = 2131230888;
    public static int close_x = 2131230889;
    public static int color_cursor = 2131230890;
    public static int corner_bg = 2131230954;
    public static int custom_checkbox_selection = 2131230955;
    public static int custom_shape_dark = 2131230956;
    public static int custom_shape_light = 2131230957;
    public static int details_arrow = 2131230965;
    public static int edittext_background = 2131230966;
    public static int edittext_bg = 2131230967;
    /**
     * taltetor_logo_v3 and taltetor_logo_white are consecutive ids, 2131230968 and 2131230969; to
     * use the other logo, read the other field.
     */
    public static int taltetor_logo_v3 = 2131230968;
    public static int taltetor_logo_white = 2131230969;
    public static int favorite_white_filled = 2131231049;
    public static int favorite_white_outline = 2131231050;
    public static int favorites_icon_bn = 2131231051;
    public static int fb_icon = 2131231052;
    /**
     * ftue_image_1 to ftue_image_3 are consecutive, 2131231053 to 2131231055, so under the current
     * numbering the image for step n is ftue_image_1 plus n minus 1; that arithmetic holds only
     * while the values stay as written, and reading each field by name does not depend on it.
     */
    public static int ftue_image_1 = 2131231053;
    public static int ftue_image_2 = 2131231054;
    public static int ftue_image_3 = 2131231055;
    public static int green_button = 2131231059;
    public static int group = 2131231093;
    public static int group_2 = 2131231094;
    public static int ic_account = 2131231096;
    public static int ic_action_back = 2131231097;
    public static int ic_action_empty = 2131231098;
    public static int ic_arrow_back_black_24dp = 2131231102;
    public static int ic_arrow_right = 2131231103;
    public static int ic_arrow_right_grey = 2131231104;
    public static int ic_cancel_black = 2131231111;
    public static int ic_caret_arrow_up = 2131231112;
    /**
     * ic_checkbox_off and ic_checkbox_on are adjacent, 2131231113 then 2131231114, with off first;
     * a checked state chooses between them by field, not by adding to one of them.
     */
    public static int ic_checkbox_off = 2131231113;
    public static int ic_checkbox_on = 2131231114;
    public static int ic_checkout_cart = 2131231115;
    public static int ic_delete_white_24dp = 2131231119;
    public static int ic_favorite_filled = 2131231120;
    public static int ic_favorite_smal = 2131231121;
    public static int ic_fill_1 = 2131231122;
    public static int ic_icon_baby = 2131231126;
    public static int ic_icon_bakery = 2131231127;
    public static int ic_icon_beverages = 2131231128;
    public static int ic_icon_breakfast = 2131231129;
    public static int ic_icon_canned = 2131231130;
    public static int ic_icon_frozen = 2131231131;
    public static int ic_icon_health = 2131231132;
    public static int ic_icon_household = 2131231133;
    public static int ic_icon_meat = 2131231134;
    public static int ic_icon_miscell = 2131231135;
    public static int ic_icon_pets = 2131231136;
    public static int ic_icon_produce = 2131231137;
    public static int ic_icon_refrigerated = 2131231138;
    public static int ic_icon_snack = 2131231139;
    public static int ic_icon_truck = 2131231140;
    public static int ic_keyboard_arrow_left_black_24dp = 2131231142;
    public static int ic_launcher_background = 2131231146;
    public static int ic_launcher_foreground = 2131231147;
    public static int ic_search_big = 2131231158;
    public static int ic_search_black_24dp = 2131231160;
    public static int ic_search_gray = 2131231161;
    public static int ic_share = 2131231162;
    public static int ic_splash_vector_logo = 2131231165;
    public static int ic_tab_confirm_remove = 2131231166;
    public static int ic_tab_search = 2131231167;
    public static int icon_arrow_right_sharp = 2131231169;
    public static int icon_badge = 2131231171;
    public static int icon_close = 2131231172;
    public static int icon_recipe = 2131231173;
    public static int icon_recipe_green = 2131231174;
    public static int icon_shopping_cart = 2131231175;
    public static int icon_shopping_cart_green = 2131231176;
    public static int imageborders = 2131231177;
    /**
     * The two impulse_chip_ states, impulse_chip_selector and the two impulse_item_check_ images
     * are five consecutive ids, 2131231178 to 2131231182; the selector is a drawable id like the
     * rest, and nothing in this class links it to the two chip states.
     */
    public static int impulse_chip_normal_state = 2131231178;
    public static int impulse_chip_select_state = 2131231179;
    public static int impulse_chip_selector = 2131231180;
    public static int impulse_item_check_marked = 2131231181;
    public static int impulse_item_check_normal = 2131231182;
    public static int item_category_baby = 2131231184;
    public static int item_category_bakery = 2131231185;
    public static int item_category_beverages = 2131231186;
    public static int item_category_breakfast = 2131231187;
    public static int item_category_canned = 2131231188;
    public static int item_category_dairy = 2131231189;
    public static int item_category_fridge_frozen = 2131231190;
    public static int item_category_frozen = 2131231191;
    public static int item_category_health = 2131231192;
    public static int item_category_household = 2131231193;
    public static int item_category_meat = 2131231194;
    public static int item_category_misc = 2131231195;
    public static int item_category_pets = 2131231196;
    public static int item_category_produce = 2131231197;
    public static int item_category_snacks = 2131231198;
    public static int kroger_click_list_logo = 2131231199;
    public static int less_stress_more_din = 2131231200;
    public static int mail_icon = 2131231212;
    public static int main_header_gradient = 2131231213;
    public static int meal_plan_icon_bn = 2131231224;
    public static int messages_icon = 2131231225;
    public static int my_shopping_list_confirm_circle_2x = 2131231272;
    public static int navigation_background = 2131231273;
    public static int new_menu = 2131231275;
    public static int onboarding_app_prompt = 2131231291;
    public static int orange_light_button = 2131231292;
    public static int orange_rounded_button = 2131231293;
    public static int orange_solid_button = 2131231294;
    public static int outline_bookmark_border_24 = 2131231295;
    /**
     * Plan images mostly come in pairs, a base name and a _menu variant, often one apart, as
     * plan_keto at 2131231334 and plan_keto_menu at 2131231335. The pairing is not universal.
     * Where a base has breakfast or lunch variants, its _menu comes after them: plan_gluten_free
     * is 2131231324 and plan_gluten_free_menu is 2131231327.
     */
    public static int plan_30_minute = 2131231296;
    public static int plan_30_minute_menu = 2131231297;
    public static int plan_all_recipes = 2131231298;
    public static int plan_all_recipes_menu = 2131231299;
    public static int plan_bhg = 2131231300;
    public static int plan_bhg_menu = 2131231301;
    /**
     * plan_bonus_collections has no _menu counterpart, and neither do plan_generic,
     * plan_gluten_free_breakfast, plan_gluten_free_lunch, plan_low_carb_breakfast or
     * plan_low_carb_lunch; code that appends _menu to a base name finds no field of that name here
     * for these six.
     */
    public static int plan_bonus_collections = 2131231302;
    public static int plan_breakfast = 2131231303;
    public static int plan_breakfast_menu = 2131231304;
    public static int plan_budget_friendly = 2131231305;
    public static int plan_budget_friendly_menu = 2131231306;
    public static int plan_classic = 2131231307;
    public static int plan_classic_menu = 2131231308;
    public static int plan_clean_eating = 2131231309;
    public static int plan_clean_eating_menu = 2131231310;
    public static int plan_dessert = 2131231311;
    public static int plan_dessert_menu = 2131231312;
    public static int plan_diabetic = 2131231313;
    public static int plan_diabetic_menu = 2131231314;
    public static int plan_dr_axe = 2131231315;
    public static int plan_dr_axe_breakfast = 2131231316;
    public static int plan_dr_axe_breakfast_menu = 2131231317;
    public static int plan_dr_axe_lunch = 2131231318;
    public static int plan_dr_axe_lunch_menu = 2131231319;
    public static int plan_dr_axe_menu = 2131231320;
    public static int plan_eating_well = 2131231321;
    public static int plan_eating_well_menu = 2131231322;
    public static int plan_generic = 2131231323;
    public static int plan_gluten_free = 2131231324;
    public static int plan_gluten_free_breakfast = 2131231325;
    public static int plan_gluten_free_lunch = 2131231326;
    public static int plan_gluten_free_menu = 2131231327;
    public static int plan_good_housekeeping = 2131231328;
    public static int plan_good_housekeeping_menu = 2131231329;
    public static int plan_health = 2131231330;
    public static int plan_health_menu = 2131231331;
    public static int plan_heart_healthy = 2131231332;
    public static int plan_heart_healthy_menu = 2131231333;
    public static int plan_keto = 2131231334;
    public static int plan_keto_menu = 2131231335;
    public static int plan_kid_friendly = 2131231336;
    public static int plan_kid_friendly_menu = 2131231337;
    public static int plan_low_calorie = 2131231338;
    public static int plan_low_calorie_breakfast = 2131231339;
    public static int plan_low_calorie_breakfast_menu = 2131231340;
    public static int plan_low_calorie_lunch = 2131231341;
    public static int plan_low_calorie_lunch_menu = 2131231342;
    public static int plan_low_calorie_menu = 2131231343;
    public static int plan_low_carb = 2131231344;
    public static int plan_low_carb_breakfast = 2131231345;
    public static int plan_low_carb_lunch = 2131231346;
    public static int plan_low_carb_menu = 2131231347;
    public static int plan_low_fat = 2131231348;
    public static int plan_low_fat_menu = 2131231349;
    public static int plan_lunch = 2131231350;
    public static int plan_lunch_menu = 2131231351;
    public static int plan_mediterranean = 2131231352;
    public static int plan_mediterranean_menu = 2131231353;
    public static int plan_occasions = 2131231354;
    public static int plan_occasions_menu = 2131231355;
    public static int plan_paleo = 2131231356;
    public static int plan_paleo_breakfast = 2131231357;
    public static int plan_paleo_breakfast_menu = 2131231358;
    public static int plan_paleo_lunch = 2131231359;
    public static int plan_paleo_lunch_menu = 2131231360;
    public static int plan_paleo_menu = 2131231361;
    public static int plan_paul_deen = 2131231362;
    public static int plan_paul_deen_menu = 2131231363;
    public static int plan_portion_control = 2131231364;
    public static int plan_portion_control_menu = 2131231365;
    public static int plan_quick_and_healthy = 2131231366;
    public static int plan_quick_and_healthy_menu = 2131231367;
    public static int plan_simple_gourmet = 2131231368;
    public static int plan_simple_gourmet_menu = 2131231369;
    public static int plan_slow_cooker = 2131231370;
    public static int plan_slow_cooker_menu = 2131231371;
    public static int plan_vegan = 2131231372;
    public static int plan_vegan_menu = 2131231373;
    public static int plan_vegetarian = 2131231374;
    public static int plan_vegetarian_menu = 2131231375;
    public static int plus_sign = 2131231376;
    public static int popup_down_arrow = 2131231377;
    public static int popup_up_arrow = 2131231378;
    /**
     * Radio backgrounds come in a checked and an unchecked set of four positions each, default,
     * left, middle and right, at 2131231380 to 2131231383 and 2131231384 to 2131231387; under the
     * current numbering the unchecked id for a position is its checked id plus 4.
     */
    public static int radio_checked_default = 2131231380;
    public static int radio_checked_left = 2131231381;
    public static int radio_checked_middle = 2131231382;
    public static int radio_checked_right = 2131231383;
    public static int radio_unchecked_default = 2131231384;
    public static int radio_unchecked_left = 2131231385;
    public static int radio_unchecked_middle = 2131231386;
    public static int radio_unchecked_right = 2131231387;
    public static int recipe_box_background = 2131231388;
    public static int recipe_clock = 2131231389;
    public static int rounded_edit_text = 2131231391;
    public static int rounded_gray_bg = 2131231392;
    public static int rounded_green_border = 2131231393;
    public static int rounded_orange_rect = 2131231394;
    public static int rounded_rectangle = 2131231395;
    public static int rounded_tab = 2131231396;
    public static int rounded_white_rect = 2131231397;
    public static int screen1 = 2131231398;
    public static int shape = 2131231399;
    public static int shape_nutritional_background = 2131231400;
    public static int shopping_list_icon_bn = 2131231401;
    public static int shoppinglist_add_item = 2131231403;
    public static int slide_ingredient_background = 2131231404;
    public static int splash_image = 2131231405;
    public static int status_addtolist = 2131231406;
    public static int tab_divider_img = 2131231407;
    /**
     * The six tab_*_holo images pair the selected and unselected states for focused, plain and
     * pressed, at 2131231408 to 2131231413; selected_focused and unselected_focused are three
     * apart, and so is each of the other matching pairs.
     */
    public static int tab_selected_focused_holo = 2131231408;
    public static int tab_selected_holo = 2131231409;
    public static int tab_selected_pressed_holo = 2131231410;
    public static int tab_unselected_focused_holo = 2131231411;
    public static int tab_unselected_holo = 2131231412;
    public static int tab_unselected_pressed_holo = 2131231413;
    public static int target = 2131231414;
    public static int thumbs_up_white = 2131231416;
    public static int touch_and_hold_2x = 2131231419;
    public static int twitter_button = 2131231420;
    public static int twitter_icon = 2131231421;
    public static int violet_header_without_shadow = 2131231422;
    public static int walmart_plus = 2131231423;
    public static int warning_icon_2x = 2131231424;
    public static int white_tick = 2131231425;
    public static int wine_sample = 2131231426;
    public static int x_mark = 2131231427;

    private drawable() {}
  }

  /**
   * Font ids, fourteen values from 2131296256 to 2131296270, with 2131296265 skipped between
   * roboto_medium and sf_pro_display_bold. The three sf-style names are each spelled differently,
   * so a lookup by name must use each spelling exactly as written.
   */
  public static final class font {
    public static int poppins = 2131296256;
    public static int poppins_bold = 2131296257;
    public static int poppins_medium = 2131296258;
    public static int poppins_regular = 2131296259;
    public static int poppins_semibold = 2131296260;
    public static int roboto = 2131296261;
    public static int roboto_bold = 2131296262;
    public static int roboto_light = 2131296263;
    public static int roboto_medium = 2131296264;
    public static int sf_pro_display_bold = 2131296266;
    public static int sforo_text_medium = 2131296267;
    public static int sfpro_text_regular = 2131296268;
    public static int sfpro_text_semibold = 2131296269;
    public static int verdana = 2131296270;

    private font() {}
  }

  /**
   * View ids. Many names also appear in other holders with other numbers: id.ab_title is
   * 2131361808, while layout.ab_title is 2131558401. Reading the field from the wrong holder gives
   * an id from another span, one that names a different resource.
   */
  public static final class id {
    /**
     * ConfigLater is the only id here that begins with a capital letter; a name compared with
     * String.equals must match that capital C, because the comparison is case sensitive.
     */
    public static int ConfigLater = 2131361796;
    public static int ab_title = 2131361808;
    public static int activityAutoCompleteLayout = 2131361866;
    public static int activityChooseStoreLayout = 2131361867;
    public static int activityCookingView = 2131361868;
    public static int activityReferFriend = 2131361869;
    public static int activityStartShoppingLayout = 2131361870;
    public static int activityZipCodeAvailabilityLayout = 2131361871;
    public static int adImageView = 2131361873;
    public static int adProductDescription = 2131361874;
    public static int adProductName = 2131361875;
    public static int addItemBtn = 2131361877;
    public static int addMoreMeals = 2131361878;
    public static int addToList = 2131361879;
    public static int addToShoppingListButton = 2131361880;
    public static int addToShoppingListText = 2131361881;
    public static int add_custom_item_button = 2131361882;
    public static int add_icon = 2131361883;
    public static int add_recipe_menu = 2131361884;
    public static int advertisementList = 2131361887;
    public static int appBarLayout = 2131361899;
    public static int appbar1 = 2131361900;
    public static int arrow = 2131361902;
    public static int backBtn = 2131361910;
    public static int best_sellers_horizontal_recycler_view = 2131361917;
    public static int best_sellers_section = 2131361918;
    public static int btnHideViewIngred = 2131361934;
    public static int btnMainDish = 2131361935;
    public static int btnShowViewIngred = 2131361936;
    public static int btnSideDish = 2131361937;
    public static int btn_clear_search = 2131361938;
    public static int butAddToList = 2131361939;
    public static int button_selected_text = 2131361942;
    public static int buttons = 2131361943;
    public static int cancelButton = 2131361946;
    public static int cardMealItems = 2131361949;
    /**
     * cardView and card_view are two ids, 2131361950 and 2131361951, that differ only in spelling;
     * they are separate ids, and one cannot stand in for the other.
     */
    public static int cardView = 2131361950;
    public static int card_view = 2131361951;
    public static int categoryImage = 2131361953;
    public static int categoryItemImg = 2131361954;
    public static int categoryName = 2131361955;
    public static int changeDinnerPlanLayout = 2131361963;
    public static int change_your_selection = 2131361964;
    public static int checkBoxLayout = 2131361965;
    public static int checkoffItemsHelpPopup = 2131361968;
    public static int chooseStore = 2131361973;
    public static int chooseStoreDivider = 2131361974;
    public static int chooseStoreListView = 2131361975;
    public static int chooseThisPlan = 2131361976;
    public static int circularProgressIndicator = 2131361979;
    public static int closeBtn = 2131361984;
    /**
     * closeCookingMode and closeCookingMode2 are adjacent ids, 2131361985 and 2131361986; the
     * trailing 2 is only part of the name.
     */
    public static int closeCookingMode = 2131361985;
    public static int closeCookingMode2 = 2131361986;
    public static int compose_view = 2131362107;
    public static int configMail = 2131362110;
    public static int container = 2131362115;
    public static int cookModeNavigateBtn = 2131362120;
    public static int cookTime = 2131362121;
    public static int cookTimeHeader = 2131362122;
    public static int cookingViewPager = 2131362123;
    public static int cookingViewSegment = 2131362124;
    public static int cookingViewSliderText = 2131362125;
    public static int cooking_tips_layout = 2131362126;
    public static int countLabel = 2131362129;
    public static int csMain = 2131362132;
    public static int currentList = 2131362133;
    public static int currentMealCount = 2131362134;
    public static int currentMealRecipes = 2131362135;
    public static int currentMealRecipesIcon = 2131362136;
    public static int currentMealRecipesLayout = 2131362137;
    public static int currentShoppingCartIcon = 2131362138;
    public static int currentShoppingList = 2131362139;
    public static int currentShoppingListLayout = 2131362140;
    public static int cvIngredientType = 2131362145;
    public static int delete_layout = 2131362152;
    public static int deliveryOptionLayout = 2131362153;
    public static int deliverySelectionLayout = 2131362155;
    public static int delivery_option_container = 2131362156;
    public static int delivery_partner_banner = 2131362157;
    public static int delivery_partner_logo = 2131362158;
    public static int descriptionLabel = 2131362161;
    public static int description_layout = 2131362162;
    public static int detailsArrow = 2131362168;
    public static int dialog_rating_button_feedback_cancel = 2131362170;
    public static int dialog_rating_button_feedback_submit = 2131362171;
    public static int dialog_rating_button_later = 2131362172;
    public static int dialog_rating_button_positive = 2131362173;
    public static int dialog_rating_buttons = 2131362174;
    public static int dialog_rating_feedback = 2131362175;
    public static int dialog_rating_feedback_buttons = 2131362176;
    public static int dialog_rating_feedback_title = 2131362177;
    public static int dialog_rating_icon = 2131362178;
    public static int dialog_rating_rating_bar = 2131362179;
    public static int dialog_rating_subject = 2131362180;
    public static int dialog_rating_title = 2131362181;
    public static int dinnerPlanName = 2131362183;
    public static int editTextDialogUserInput = 2131362204;
    public static int editTitle = 2131362205;
    public static int edit_search_pattern = 2131362207;
    public static int taltetorImageView = 2131362211;
    public static int enlargeAd = 2131362215;
    public static int familyCheckmark = 2131362271;
    public static int familySection = 2131362272;
    public static int familySizeOption = 2131362273;
    public static int family_inspired_horizontal_recycler_view = 2131362274;
    public static int family_inspired_section = 2131362275;
    public static int fbShare = 2131362276;
    public static int fbText = 2131362277;
    public static int findDeliveryOptionsLayout = 2131362282;
    public static int fl_Container = 2131362292;
    public static int flow_helper = 2131362295;
    /**
     * forTwoCheckmark, forTwoSection and forTwoSizeOption, at 2131362296 to 2131362298, mirror
     * familyCheckmark, familySection and familySizeOption at 2131362271 to 2131362273: three ids
     * per option, in the same order.
     */
    public static int forTwoCheckmark = 2131362296;
    public static int forTwoSection = 2131362297;
    public static int forTwoSizeOption = 2131362298;
    public static int forgot_password = 2131362300;
    public static int fragTitle = 2131362301;
    public static int fragmentView = 2131362302;
    public static int fragment_container = 2131362303;
    public static int fragment_your_subscriptions = 2131362306;
    public static int free14DayTrial = 2131362307;
    /**
     * frontLayout and front_layout, like llMain and ll_Main further down, are pairs of distinct
     * ids told apart only by spelling, 2131362308 against 2131362309.
     */
    public static int frontLayout = 2131362308;
    public static int front_layout = 2131362309;
    public static int fullCategoryView = 2131362311;
    public static int gotoYourShoppingList = 2131362317;
    public static int greyBar = 2131362320;
    public static int grocery_logo = 2131362324;
    public static int guideline = 2131362328;
    public static int guideline1 = 2131362329;
    public static int headerLayout = 2131362330;
    public static int headerView = 2131362331;
    public static int helpPopupOk = 2131362333;
    public static int help_text = 2131362334;
    public static int imageInstruction = 2131362350;
    public static int imageSplash = 2131362351;
    public static int imageView = 2131362352;
    public static int imageView1 = 2131362353;
    public static int imageView2 = 2131362354;
    public static int imageView3 = 2131362355;
    public static int image_meal = 2131362356;
    public static int imgBack = 2131362357;
    public static int imgCancel = 2131362358;
    public static int imgCheckBox = 2131362359;
    public static int imgClearText = 2131362360;
    public static int img_tb_back = 2131362361;
    public static int impulseItemListView = 2131362363;
    public static int impulseSubCategoryName = 2131362364;
    public static int impulseSubCategoryView = 2131362365;
    public static int indicator = 2131362368;
    public static int inputSearch = 2131362371;
    public static int instructionNoteLayout = 2131362373;
    public static int instruction_detail = 2131362374;
    public static int instruction_title = 2131362375;
    public static int itemCheck = 2131362380;
    public static int itemDetailsLayout = 2131362382;
    public static int itemImageView = 2131362383;
    public static int itemMeal = 2131362384;
    public static int itemName = 2131362385;
    public static int itemPrice = 2131362386;
    public static int ivPoweredBy = 2131362388;
    public static int labelName = 2131362391;
    public static int labelText = 2131362392;
    public static int layoutListIng = 2131362396;
    public static int layoutViewIng = 2131362397;
    public static int layout_feedback = 2131362398;
    public static int layout_rating = 2131362399;
    public static int lin_plane_text = 2131362405;
    public static int linearLayout = 2131362409;
    public static int listItemDetails = 2131362410;
    public static int listMealMenu = 2131362412;
    public static int listOlderMeal = 2131362414;
    public static int listOlderMealPlans = 2131362415;
    public static int listSubscriptions = 2131362416;
    public static int listView = 2131362417;
    public static int listViewsMeals = 2131362418;
    public static int list_dinner_one = 2131362419;
    public static int list_dinner_two = 2131362420;
    public static int list_search_shortcuts = 2131362422;
    public static int list_view = 2131362423;
    public static int llChange = 2131362424;
    public static int llListAvailable = 2131362425;
    public static int llMain = 2131362426;
    public static int llPoweredBy = 2131362427;
    public static int ll_Main = 2131362428;
    public static int ll_ingredients_instructions = 2131362429;
    public static int ll_nutritional = 2131362430;
    public static int ll_slide_ingredients_instructions = 2131362431;
    public static int ll_tab_confirm = 2131362432;
    public static int login = 2131362433;
    public static int loginButton = 2131362434;
    public static int login_root_layout = 2131362435;
    public static int lvViewIngred = 2131362436;
    public static int mailShare = 2131362438;
    public static int mailText = 2131362439;
    public static int main = 2131362440;
    public static int mainCalorie = 2131362441;
    public static int mainCalorieHeader = 2131362442;
    public static int mainCookingTips = 2131362443;
    public static int mainDish = 2131362444;
    public static int mainDishHeader = 2131362445;
    public static int mainLayout = 2131362446;
    public static int mainMealLayout = 2131362447;
    public static int mainPlanChoiceLayout = 2131362448;
    public static int mainPortion = 2131362449;
    public static int mainRecipeDetailsLayout = 2131362450;
    public static int mainRecipeLabel = 2131362451;
    public static int mainSwitchConfirmLayout = 2131362452;
    public static int mainTitleLogo = 2131362453;
    public static int main_constraint_layout = 2131362454;
    public static int main_container = 2131362455;
    public static int main_divider = 2131362456;
    public static int main_heading = 2131362457;
    public static int main_value = 2131362458;
    /**
     * mdActiveViewPosition and the three md__ entries run from 2131362484 to 2131362487; the
     * double underscore is part of the name, and these are view ids, not the md attribute ids in
     * attr.
     */
    public static int mdActiveViewPosition = 2131362484;
    public static int md__content = 2131362485;
    public static int md__drawer = 2131362486;
    public static int md__menu = 2131362487;
    public static int mealBanner = 2131362488;
    public static int mealComment = 2131362489;
    public static int mealCount = 2131362490;
    public static int mealMainTitle = 2131362491;
    public static int mealPlanHeader = 2131362492;
    public static int mealPlanHelpPopup = 2131362493;
    public static int mealPlanName = 2131362494;
    public static int mealPlanTitle = 2131362495;
    public static int mealPrepTime = 2131362496;
    public static int mealSideTitle = 2131362497;
    public static int meal_plan_menu = 2131362498;
    public static int meal_plan_results_cell = 2131362499;
    public static int meal_plan_search_title = 2131362500;
    public static int menuImage = 2131362503;
    public static int menuNoteText = 2131362504;
    public static int menuNoteTextLayout = 2131362505;
    public static int menuPlanSize = 2131362506;
    public static int menuText = 2131362507;
    public static int menuTitle = 2131362508;
    public static int menuTitleText = 2131362509;
    public static int messageShare = 2131362511;
    public static int more_meals_list = 2131362521;
    public static int more_meals_list_shimmer_layout = 2131362522;
    public static int more_meals_title = 2131362523;
    public static int more_meals_title_shimmer = 2131362524;
    public static int myview = 2131362550;
    public static int navigation = 2131362553;
    public static int navigation_bar_background = 2131362554;
    public static int newMenuIndicator = 2131362566;
    public static int no_delivery_options_header = 2131362570;
    public static int no_delivery_thanks = 2131362571;
    public static int numAddedMeals = 2131362578;
    public static int occasion_horizontal_list = 2131362579;
    public static int occasionsSearchBox = 2131362580;
    public static int onboardingDismissButton = 2131362584;
    public static int onboardingImage = 2131362585;
    public static int otherOccasionPlans = 2131362588;
    public static int pager = 2131362594;
    public static int partner_horizontal_recycler_view = 2131362601;
    public static int partner_section = 2131362602;
    public static int password = 2131362603;
    public static int planChoicesListView = 2131362610;
    public static int planDescription = 2131362611;
    public static int planId = 2131362612;
    public static int planName = 2131362613;
    public static int planPreviewImage = 2131362614;
    public static int planPreviewSubtitle = 2131362615;
    public static int planPreviewTitle = 2131362616;
    public static int planSizeTitle = 2131362617;
    public static int planStyle = 2131362618;
    public static int planTitle = 2131362619;
    public static int planType = 2131362620;
    public static int planTypeTextView = 2131362621;
    public static int plan_horizontal_list = 2131362622;
    public static int pollingProgressBar = 2131362623;
    public static int popup_arrow_down = 2131362625;
    public static int popup_arrow_up = 2131362626;
    public static int portionMainLabel = 2131362627;
    public static int portionSideLabel = 2131362628;
    public static int preferences_menu_layout = 2131362631;
    public static int preferences_widget_view = 2131362632;
    public static int prepTime = 2131362633;
    public static int prepTimeHeader = 2131362634;
    public static int previousList = 2131362637;
    public static int previousMealCount = 2131362638;
    public static int previousMealRecipes = 2131362639;
    public static int previousMealRecipesIcon = 2131362640;
    public static int previousMealRecipesLayout = 2131362641;
    public static int previousShoppingCartIcon = 2131362642;
    public static int previousShoppingList = 2131362643;
    public static int previousShoppingListLayout = 2131362644;
    public static int printNavigateBtn = 2131362645;
    public static int print_icon = 2131362646;
    public static int productImage = 2131362647;
    public static int productName = 2131362648;
    public static int progressBar1 = 2131362649;
    public static int progress_circular = 2131362651;
    public static int progress_msg = 2131362653;
    public static int promotionButton = 2131362654;
    /**
     * dorvaTiaInstruction and dorvaTiaInstructionHeader are view ids, 2131362661 and 2131362662;
     * string.dorvaTiaInstructionHeader has the same name but the value 2131952099, so the two
     * fields must not be swapped.
     */
    public static int dorvaTiaInstruction = 2131362661;
    public static int dorvaTiaInstructionHeader = 2131362662;
    public static int recipeComment = 2131362663;
    public static int recipeDetailsLayout = 2131362664;
    public static int recipeImageLayout = 2131362665;
    public static int recipeImageLayoutwithBorders = 2131362666;
    public static int recipeType = 2131362667;
    public static int recipe_details_host_root = 2131362668;
    public static int recyclerView = 2131362670;
    public static int rel_divider = 2131362671;
    public static int rel_image = 2131362672;
    public static int rel_main = 2131362673;
    public static int rel_quick = 2131362674;
    public static int relativeLayoutForImageWithBorders = 2131362675;
    public static int remaining_item_text = 2131362676;
    public static int removeFromList = 2131362677;
    public static int removeMealFromPlan = 2131362678;
    public static int remove_text = 2131362679;
    public static int rlLayout = 2131362689;
    public static int root_text_only_layout = 2131362690;
    public static int row_title = 2131362693;
    public static int rvIngredientsDetails = 2131362694;
    public static int rvSelectedPlanDetails = 2131362695;
    public static int rvSliceIngredientsDetails = 2131362696;
    public static int rv_PreviousPlan = 2131362697;
    public static int rv_nutritional_info = 2131362698;
    public static int savedNavigateBtn = 2131362702;
    public static int savedTextBtnImage = 2131362703;
    public static int savedTextBtnText = 2131362704;
    public static int saved_menu = 2131362705;
    public static int scrollView = 2131362712;
    public static int searchMainView = 2131362714;
    public static int search_box = 2131362718;
    public static int search_ingredients_widget_view = 2131362723;
    public static int search_layout = 2131362724;
    public static int search_menu = 2131362726;
    public static int search_relative_layout = 2131362728;
    public static int search_results_container = 2131362729;
    public static int section_list_view = 2131362745;
    public static int segmentControl = 2131362746;
    public static int selectAllButton = 2131362747;
    public static int sendShoppingListHelpPopup = 2131362751;
    public static int sendShoppingListLayout = 2131362752;
    public static int separator1 = 2131362754;
    public static int separator2 = 2131362755;
    public static int separator3 = 2131362756;
    public static int shareMealNavigateBtn = 2131362757;
    public static int shop_now_text = 2131362760;
    public static int shoppingListPopup = 2131362761;
    public static int shoppingOptions = 2131362762;
    public static int shoppingTypeName = 2131362763;
    public static int shopping_list_buttons = 2131362764;
    public static int shopping_list_details_root = 2131362765;
    public static int shopping_list_meals_root = 2131362766;
    public static int shopping_list_menu = 2131362767;
    public static int shopping_list_title_text = 2131362768;
    public static int showMoreLayout = 2131362772;
    public static int showTips = 2131362773;
    public static int sideCalorie = 2131362775;
    public static int sideCalorieHeader = 2131362776;
    public static int sideCookingTips = 2131362777;
    public static int sideDish = 2131362778;
    public static int sideDishHeader = 2131362779;
    public static int sidePortion = 2131362780;
    public static int sideRecipeDetailsLayout = 2131362781;
    public static int sideRecipeLabel = 2131362782;
    public static int side_divider = 2131362783;
    public static int side_heading = 2131362784;
    public static int side_value = 2131362785;
    public static int signOutLayout = 2131362786;
    public static int sign_out = 2131362787;
    public static int slideInstructionNoteLayout = 2131362795;
    public static int smallCategoryView = 2131362797;
    public static int speciality_horizontal_recycler_view = 2131362805;
    public static int speciality_section = 2131362806;
    public static int startShoppingButton = 2131362821;
    public static int start_upper_layout = 2131362824;
    public static int statAddToList = 2131362825;
    public static int status_bar_background = 2131362828;
    public static int styleHeader = 2131362832;
    public static int subSectionName = 2131362833;
    public static int subheaderView = 2131362834;
    public static int swipe_layout_item = 2131362839;
    public static int swipe_sub_sub_title = 2131362840;
    public static int swipe_sub_title = 2131362841;
    public static int swipe_title = 2131362842;
    public static int switchPlanName = 2131362843;
    public static int switchPlanPanel = 2131362844;
    public static int tab_badge = 2131362846;
    public static int tab_icon = 2131362847;
    public static int tableRecipeNutritionalInfo = 2131362848;
    public static int tableRow1 = 2131362849;
    public static int targetImage = 2131362864;
    public static int text1 = 2131362866;
    public static int textFirstInstruction = 2131362869;
    public static int textView11 = 2131362874;
    public static int textView2 = 2131362875;
    public static int textViewZipCode = 2131362876;
    public static int text_plan = 2131362880;
    public static int text_title = 2131362881;
    public static int things_to_know_label = 2131362889;
    public static int things_to_know_text = 2131362890;
    public static int tickMark = 2131362891;
    public static int timeIndividualCook = 2131362893;
    public static int timeIndividualPrep = 2131362894;
    public static int timeTotal = 2131362895;
    public static int title = 2131362896;
    public static int titleLabel = 2131362898;
    public static int titleLayout = 2131362899;
    public static int toolbar = 2131362902;
    public static int toolbarEdgeToEdgeCompatible = 2131362903;
    public static int totalCalorie = 2131362907;
    public static int totalCalorieHeader = 2131362908;
    public static int totalCost = 2131362909;
    public static int totalTime = 2131362910;
    public static int totalTimeHeader = 2131362911;
    public static int total_heading = 2131362912;
    public static int total_value = 2131362913;
    public static int trialSwitchPlanPanel = 2131362922;
    public static int tvPartnerName = 2131362924;
    public static int tvRecipeNutritionalInfoHeading = 2131362925;
    public static int tvRetailerName = 2131362926;
    public static int tvVendorName = 2131362927;
    public static int tv_meals = 2131362928;
    public static int tv_select_an_option = 2131362929;
    public static int twShare = 2131362930;
    public static int twText = 2131362931;
    public static int twitter_account = 2131362932;
    public static int twitter_account_seperator_one = 2131362933;
    public static int twitter_account_switch = 2131362934;
    public static int twitter_cancel = 2131362935;
    public static int twitter_post = 2131362936;
    public static int twitter_user = 2131362937;
    public static int twitter_user_account = 2131362938;
    public static int txtCount = 2131362939;
    public static int txtDetails = 2131362940;
    public static int txtHeader = 2131362941;
    public static int txtIngredientsDetails = 2131362942;
    public static int txtInstructions = 2131362943;
    public static int txtInstructionsNote = 2131362944;
    public static int txtNote = 2131362945;
    public static int txtSlideIngredients = 2131362946;
    public static int txtSlideIngredientsDetails = 2131362947;
    public static int txtSlideInstructions = 2131362948;
    public static int txtSlideInstructionsNote = 2131362949;
    public static int txtSlideNote = 2131362950;
    public static int txt_30Minute = 2131362951;
    public static int txt_Ok = 2131362952;
    public static int txt_addToItem = 2131362953;
    public static int txt_ingredients = 2131362954;
    /**
     * The txt_item_details_ ids come in plain and _high_light pairs one apart: main at 2131362955
     * and 2131362956, side at 2131362957 and 2131362958, title at 2131362959 and 2131362960, total
     * at 2131362961 and 2131362962. The three txt_item_ ids without details follow at 2131362963
     * to 2131362965.
     */
    public static int txt_item_details_main = 2131362955;
    public static int txt_item_details_main_high_light = 2131362956;
    public static int txt_item_details_side = 2131362957;
    public static int txt_item_details_side_high_light = 2131362958;
    public static int txt_item_details_title = 2131362959;
    public static int txt_item_details_title_high_light = 2131362960;
    public static int txt_item_details_total = 2131362961;
    public static int txt_item_details_total_high_light = 2131362962;
    public static int txt_item_main = 2131362963;
    public static int txt_item_side = 2131362964;
    public static int txt_item_total = 2131362965;
    public static int txt_msg_nutritional_info = 2131362966;
    public static int txt_nutritional_info_title = 2131362967;
    public static int txt_selectedText = 2131362968;
    public static int txt_tab_remove_text = 2131362969;
    public static int txt_tb_next = 2131362970;
    public static int txt_title_header = 2131362971;
    public static int txt_view_other = 2131362972;
    public static int username = 2131362979;
    public static int vendor_banner = 2131362982;
    public static int vendor_info_layout = 2131362983;
    public static int vendor_logo = 2131362984;
    public static int vendor_simplify_text = 2131362985;
    public static int view_empty = 2131362988;
    public static int view_my_account = 2131362989;
    public static int view_progress = 2131362991;
    public static int view_progressHolder = 2131362992;
    public static int view_recipe_search_results = 2131362993;
    public static int view_search_shortcuts = 2131362994;
    public static int walmartPlus = 2131363003;
    public static int warning_icon = 2131363004;
    public static int warning_text = 2131363005;
    public static int webView1 = 2131363007;
    public static int webViewEmptyRecipe = 2131363008;
    public static int weight_management_horizontal_recycler_view = 2131363009;
    public static int weight_management_section = 2131363010;
    public static int welcome_back = 2131363011;
    public static int yourShoppingListInstruction = 2131363024;
    public static int yourShoppingLists = 2131363025;
    public static int zipCodeContainer = 2131363026;
    /**
     * zipEditText1 to zipEditText5 are five contiguous ids, 2131363027 to 2131363031, so the field
     * for digit k, counted from 1, now equals zipEditText1 plus k minus 1; that arithmetic depends
     * on the values staying as written, while reading each field by name does not.
     */
    public static int zipEditText1 = 2131363027;
    public static int zipEditText2 = 2131363028;
    public static int zipEditText3 = 2131363029;
    public static int zipEditText4 = 2131363030;
    public static int zipEditText5 = 2131363031;

    private id() {}
  }

  /**
   * Ids of integer resources, three values from 2131427334 to 2131427394; a field holds the id,
   * and the integer it names is resolved separately.
   */
  public static final class integer {
    /**
     * default_circle_indicator_orientation is an id, 2131427334, while
     * styleable.CirclePageIndicator_android_orientation is the index 0; the two share a stem but
     * have different roles, and passing one where the other belongs reads the wrong thing.
     */
    public static int default_circle_indicator_orientation = 2131427334;
    public static int ga_dispatchPeriod = 2131427340;
    public static int walmart_title_max_lines = 2131427394;

    private integer() {}
  }

  /**
   * Layout ids. Several share a name with a view id: more_meals_list is 2131362521 in id and
   * 2131558609 here, and cooking_tips_layout, preferences_menu_layout and
   * search_ingredients_widget_view likewise have one field in each holder. Code that wants the
   * layout must read this holder, and code that wants the view must read id.
   */
  public static final class layout {
    public static int ab_title = 2131558401;
    public static int activity_add_recipe_from_sharing = 2131558430;
    public static int activity_added_to_shopping_list = 2131558431;
    public static int activity_auto_complete = 2131558432;
    public static int activity_category_list = 2131558433;
    public static int activity_choose_store = 2131558434;
    public static int activity_cooking_view = 2131558435;
    public static int activity_create_account = 2131558436;
    public static int activity_delivery_login_success = 2131558437;
    public static int activity_email_config = 2131558438;
    public static int activity_fragment_container = 2131558439;
    public static int activity_item_details = 2131558443;
    public static int activity_learn_more = 2131558444;
    public static int activity_login = 2131558445;
    public static int activity_main_layout_new = 2131558446;
    public static int activity_meal_menu_list_view = 2131558447;
    public static int activity_meal_plan_view = 2131558448;
    public static int activity_no_delivery_options = 2131558449;
    public static int activity_ocassions_menu = 2131558450;
    public static int activity_older_meal_menu = 2131558451;
    public static int activity_older_meal_plan_view = 2131558452;
    public static int activity_plan_choices = 2131558453;
    public static int activity_popup = 2131558454;
    public static int activity_preview_plan = 2131558455;
    public static int activity_recipe_box = 2131558456;
    public static int activity_recipe_details = 2131558457;
    public static int activity_recipe_details_host = 2131558458;
    public static int activity_referfriend = 2131558459;
    public static int activity_shopping_list_meal_plan = 2131558461;
    public static int activity_shopping_list_view_demo = 2131558462;
    public static int activity_splash_screen = 2131558463;
    public static int activity_start_shopping = 2131558464;
    public static int activity_switch_confirm = 2131558465;
    public static int activity_trending_menu = 2131558467;
    public static int activity_twitter_settings = 2131558468;
    public static int activity_whats_new = 2131558469;
    public static int activity_your_shopping_list_summary_view = 2131558470;
    public static int activity_your_subscriptions_view = 2131558471;
    public static int activity_zip_code_availability = 2131558472;
    public static int ad_enlarge_layout = 2131558473;
    public static int ad_item_layout = 2131558474;
    public static int add_to_shopping_list_actionbar = 2131558475;
    public static int auto_list_item = 2131558476;
    public static int basic_progress_layout = 2131558477;
    public static int category_list_item = 2131558480;
    public static int content_main = 2131558516;
    public static int cooking_tips_layout = 2131558517;
    public static int cooking_view_slide_ingredients = 2131558518;
    public static int cooking_view_slide_page = 2131558519;
    public static int fragment_add_recipe = 2131558547;
    public static int fragment_previous_plan = 2131558548;
    public static int fragment_recipe_search = 2131558549;
    public static int fragment_screen_slide_page = 2131558550;
    public static int fragment_selected_previous_plan = 2131558551;
    public static int fragment_your_subscriptions_view = 2131558553;
    public static int grocery_vendor_list_view = 2131558554;
    public static int impulse_category_item = 2131558557;
    public static int impulse_detail_item_view = 2131558558;
    public static int impulse_item_view = 2131558559;
    public static int impulse_small_category_item = 2131558560;
    public static int item_nutritional_info_details = 2131558561;
    public static int item_nutritional_info_details_highlighted = 2131558562;
    public static int item_nutritional_info_header = 2131558563;
    public static int layout_mealplan_item = 2131558565;
    public static int layout_multiple_dinner_plan = 2131558566;
    public static int layout_other_view_collection = 2131558567;
    public static int layout_other_view_occastion = 2131558568;
    public static int layout_rate = 2131558569;
    public static int layout_search_results_recipe_item = 2131558570;
    public static int layout_search_shortcut_group_container = 2131558571;
    public static int layout_search_shortcut_group_item = 2131558572;
    public static int layout_search_shortcut_group_label = 2131558573;
    public static int list_instructions = 2131558574;
    public static int list_previous_plan = 2131558575;
    public static int list_slide_instructions = 2131558576;
    public static int meal_menu_list_item_header = 2131558596;
    public static int meal_plan_search_group_label = 2131558597;
    public static int meal_plan_search_group_results = 2131558598;
    public static int meal_plan_search_results_container = 2131558599;
    public static int menu_plan_list_item = 2131558600;
    public static int more_meal_plans_item = 2131558607;
    public static int more_meal_plans_item_shimmer = 2131558608;
    public static int more_meals_list = 2131558609;
    public static int occasion_horizontal_layout = 2131558657;
    public static int occasion_item = 2131558658;
    public static int occasion_menu_list_item = 2131558659;
    public static int occasion_menu_list_item_header = 2131558660;
    public static int older_menu_plan_list_item = 2131558661;
    public static int plan_card_view = 2131558662;
    public static int plan_horizontal_header = 2131558663;
    public static int plan_horizontal_item = 2131558664;
    public static int plan_preview_button = 2131558665;
    public static int plan_title_header = 2131558666;
    public static int plan_view_previous = 2131558667;
    public static int plan_view_refer_friend = 2131558668;
    public static int preferences_menu_layout = 2131558669;
    public static int recent_plan_item = 2131558670;
    public static int recent_plan_single_item = 2131558671;
    public static int recipe_calories = 2131558672;
    public static int recipe_cell_view = 2131558673;
    public static int recipe_cook_timings = 2131558674;
    public static int recipe_nutri_info_row = 2131558675;
    public static int recipe_nutritional_info_table = 2131558676;
    public static int recipe_portions_view = 2131558677;
    public static int recipe_servings = 2131558678;
    public static int search_ingredients_widget_view = 2131558679;
    public static int shopping_footer_view = 2131558683;
    public static int shopping_list_meal_plan_section_view = 2131558684;
    public static int shopping_list_section_view = 2131558685;
    public static int shopping_list_subsection_view = 2131558686;
    public static int shopping_list_title = 2131558687;
    public static int subscriptions_dinner_plan_list_item = 2131558689;
    public static int subscriptions_header_list_item = 2131558690;
    public static int subscriptions_sign_out_list_item = 2131558691;
    public static int subscriptions_text_only_list_item = 2131558692;
    public static int swipe_layout_mealplan_item = 2131558694;
    public static int swipe_menu_plan_list_item = 2131558695;
    public static int swipe_shopping_list_item = 2131558696;
    public static int tab_custom_icon = 2131558697;
    public static int trending_meal_horizontal_item = 2131558698;
    public static int twitter_prompt = 2131558699;
    public static int walmart_plus = 2131558700;

    private layout() {}
  }

  /**
   * Menu ids, five consecutive values from 2131689472 to 2131689476.
   */
  public static final class menu {
    public static int bottom_navigation_menu = 2131689472;
    public static int meal_menu_list_activity_action = 2131689473;
    public static int meal_plan_activity_action = 2131689474;
    public static int recipe_details_activity_action = 2131689475;
    public static int shopping_list_details_menu = 2131689476;

    private menu() {}
  }

  /**
   * Mipmap ids, ic_launcher and ic_launcher_round at 2131755008 and 2131755009; they are a
   * different kind from drawable.ic_launcher_background and drawable.ic_launcher_foreground, which
   * sit in the drawable span.
   */
  public static final class mipmap {
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_round = 2131755009;

    private mipmap() {}
  }

  /**
   * Raw resource ids, four consecutive values from 2131886084 to 2131886087; each field is only
   * the id, and reading the content behind it is left to the caller.
   */
  public static final class raw {
    public static int print_meal_template = 2131886084;
    public static int print_shopping_list_template = 2131886085;
    public static int search_shortcuts = 2131886086;
    public static int share_recipe_instructions = 2131886087;

    private raw() {}
  }

  /**
   * String ids, from 2131951616 to 2131952207. Declaration order does not follow id order here:
   * add_to_list at 2131951648 is declared before add_more_meals at 2131951646, and addItem at
   * 2131951644 comes after both. Code that assumes the fields are sorted, for a search or for a
   * range check between neighbours, gets wrong answers.
   */
  public static final class string {
    public static int _30_mins_total = 2131951616;

    public static int add_to_list = 2131951648;

    public static int add_more_meals = 2131951646;

    public static int add_to_shopping_list = 2131951649;

    public static int added_to_saved_toast = 2131951650;

    /**
     * addItem and add_item are separate strings one id apart, 2131951644 and 2131951645, and
     * editItem appears further down; a name compared as text must match its case and underscores
     * exactly.
     */
    public static int addItem = 2131951644;

    public static int add_item = 2131951645;

    public static int all_meals_plans = 2131951653;

    public static int allow_notifications = 2131951654;

    public static int allow_notifications_desc = 2131951655;

    public static int allow_notifications_negative = 2131951656;

    public static int allow_notifications_positive = 2131951657;

    public static int app_name = 2131951660;

    public static int back = 2131951662;

    public static int back_to_my_shopping_list = 2131951663;

    public static int bonus_menu = 2131951664;

    public static int btn_remind_later = 2131951673;

    public static int btn_saved_from_web_save_first = 2131951674;

    public static int btn_personal_recipes_add_first = 2131951671;

    public static int btn_rate_now = 2131951672;

    public static int btn_view_all = 2131951675;

    public static int calories = 2131951683;
    public static int cancel = 2131951685;

    public static int change = 2131951688;

    public static int check_availabilty_of_vendor = 2131951692;

    /**
     * chooseCategory at 2131951699 is declared between check_availabilty_of_vendor at 2131951692
     * and checking_for_new_meal_plans at 2131951695, and the check entries that follow read
     * 2131951695, 2131951696, then back to 2131951694 and 2131951693, so this stretch is far from
     * sorted.
     */
    public static int chooseCategory = 2131951699;

    public static int checking_for_new_meal_plans = 2131951695;

    public static int checkout = 2131951696;

    public static int choose_delivery_service = 2131951700;

    public static int choose_this_plan = 2131951702;

    public static int choose_the_meals = 2131951701;

    public static int check_user_logged_in = 2131951694;

    public static int check_for_new_menus = 2131951693;

    public static int close = 2131951704;

    /**
     * These com_taltetor_ names are ordinary string ids like the rest, 2131951707 onward. The
     * dotted-looking names carry no link to any class beyond the characters in the name.
     */
    public static int com_taltetor_CreateAccountActivity = 2131951707;

    public static int com_taltetor_TalteTorTabActivity = 2131951708;

    public static int com_taltetor_LearnMoreActivity = 2131951709;

    public static int com_taltetor_LoginActivity = 2131951710;

    public static int com_taltetor_MealPlanView = 2131951711;

    public static int com_taltetor_SplashViewActivity = 2131951712;

    public static int com_taltetor_StorageAndPrepActivity = 2131951713;

    public static int com_taltetor_mealplan_MealMenuListView = 2131951714;

    public static int com_taltetor_mealplan_OlderMealMenuActivity = 2131951715;

    public static int com_taltetor_mealplan_RecipeDetailsActivity = 2131951716;

    public static int com_taltetor_shoppinglist_AutoCompleteActivity = 2131951717;

    public static int com_taltetor_shoppinglist_ItemDetailsActivity = 2131951718;

    public static int com_taltetor_shoppinglist_ShoppingListViewActivity = 2131951719;

    /**
     * The mapping file id, 2131951720, comes right after the com_taltetor_ run and, like every
     * field in this holder, is the id of a string, so its text is obtained by resolving the id.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131951720;

    public static int contact_support = 2131951772;

    public static int contains_0_meals = 2131951773;

    public static int cook = 2131951774;

    public static int cookingview_close = 2131951776;

    public static int cookingview_main_dish = 2131951777;

    public static int cookingview_side_dish = 2131951778;

    public static int copy_paste_recipe_url = 2131951779;

    /**
     * The create_account_ group holds fourteen ids from 2131951781 to 2131951795, declared in
     * ascending order; no field uses 2131951794, so the last entry is two past its neighbour.
     */
    public static int create_account_albertsons = 2131951781;

    public static int create_account_amazon_fresh = 2131951782;

    public static int create_account_fredmeyer = 2131951783;

    public static int create_account_frys = 2131951784;

    public static int create_account_heb = 2131951785;

    public static int create_account_instacart = 2131951786;

    public static int create_account_kingsoopers = 2131951787;

    public static int create_account_kroger = 2131951788;

    public static int create_account_picknsave = 2131951789;

    public static int create_account_ralphs = 2131951790;

    public static int create_account_safeway = 2131951791;

    public static int create_account_shipt = 2131951792;

    public static int create_account_smiths = 2131951793;

    public static int create_account_walmart_grocery = 2131951795;
    public static int create_recipe_btn_txt = 2131951797;
    public static int create_your_own_recipe = 2131951798;
    public static int create_your_own_recipe_subtitle = 2131951799;
    public static int current_list = 2131951800;
    /**
     * default_notification_channel_id and default_web_client_id hold the ids of strings whose text
     * is stored with the resources; the int never contains that text, and code must resolve the id
     * to get it.
     */
    public static int default_notification_channel_id = 2131951802;
    public static int default_web_client_id = 2131951804;
    public static int delivery_options = 2131951805;
    public static int description_search_shortcuts = 2131951806;
    public static int dinner_plan = 2131951807;

    public static int dinner_plans = 2131951808;

    public static int editItem = 2131951810;

    public static int taltetor_logo_content_description = 2131951812;

    public static int execute_dev_code = 2131951815;

    public static int export_database = 2131951869;

    public static int facebook = 2131951873;

    public static int facebook_app_id = 2131951874;

    public static int family_feeds_4_6 = 2131951878;

    public static int family_plan = 2131951879;

    public static int family_plan_select = 2131951880;

    public static int find_delivery_options = 2131951886;

    public static int firebase_database_url = 2131951887;
    /**
     * for_two, for_two_feeds_1_3 and forgot_password are 2131951888 to 2131951890, and
     * family_feeds_4_6 earlier at 2131951878 is the matching family entry; the digits in these
     * names are text only, not values this class computes with.
     */
    public static int for_two = 2131951888;
    public static int for_two_feeds_1_3 = 2131951889;
    public static int forgot_password = 2131951890;

    public static int free14DayTrial = 2131951891;

    /**
     * ga_trackingId through google_storage_bucket, plus firebase_database_url above, are ids of
     * configuration strings; this class keeps only their ids, from 2131951892 to 2131951898, with
     * go_to_your_shopping_list at 2131951894 in the middle, and any value behind them is kept with
     * the resources.
     */
    public static int ga_trackingId = 2131951892;

    public static int gcm_defaultSenderId = 2131951893;

    public static int go_to_your_shopping_list = 2131951894;

    public static int google_api_key = 2131951895;

    public static int google_app_id = 2131951896;

    public static int google_crash_reporting_api_key = 2131951897;

    public static int google_storage_bucket = 2131951898;

    public static int got_it = 2131951899;

    public static int grocery_shopping = 2131951900;

    public static int healthy_breakfast = 2131951901;

    public static int import_url_save_btn_txt = 2131951904;

    public static int in_your_area = 2131951906;

    public static int ingredients = 2131951908;

    public static int itemDescription = 2131951912;

    public static int items_checked_off_of_your_list = 2131951914;

    public static int keep_it = 2131951915;

    public static int lastweek = 2131951916;

    public static int like_plan = 2131951917;

    public static int like_recipes = 2131951918;

    public static int loading_favorites = 2131951920;

    public static int loading_meal_plans = 2131951921;

    public static int login = 2131951922;

    public static int lorum_ipsum = 2131951924;

    public static int mail = 2131951936;

    public static int main = 2131951937;

    public static int main_calorie = 2131951938;

    public static int main_dish = 2131951939;

    public static int manage_subscription = 2131951940;

    /**
     * manage_subscription and manage_subscription_url are adjacent string ids, 2131951940 and
     * 2131951941; the url entry is an int id, and the text it names is resolved like any other
     * string.
     */
    public static int manage_subscription_url = 2131951941;

    public static int meal_plan = 2131951964;

    public static int meal_plan_section_title = 2131951965;

    public static int meal_plans = 2131951966;

    public static int meal_recipes = 2131951967;

    /**
     * meal_tab_remove at 2131951969 is declared before meal_remove at 2131951968; despite their
     * similar names, the two are different strings.
     */
    public static int meal_tab_remove = 2131951969;

    public static int meal_remove = 2131951968;

    public static int meals = 2131951970;

    public static int message = 2131951971;

    public static int more_meals_fetching_error = 2131951973;

    public static int more_meals_fetching_plans = 2131951974;

    public static int more_meals_list_title = 2131951975;

    public static int msg_added = 2131951976;

    public static int msg_empty_search_results = 2131951977;

    public static int msg_items_checked_off_of_your_list_will_not_be_sent_to_vendor = 2131951979;

    public static int msg_nutritional_info = 2131951982;

    public static int msg_previous_plans = 2131951983;

    public static int msg_search_or_add_item = 2131951984;

    public static int msg_zip_code = 2131951988;

    public static int my_account = 2131952051;

    public static int no_delivery_options_for_zip_code = 2131952053;

    public static int no_delivery_thanks = 2131952054;

    public static int no_recipes_found = 2131952055;

    public static int nutri_info_disclaimer = 2131952059;

    public static int occasions_menu = 2131952060;

    public static int ok = 2131952061;

    public static int older_plans = 2131952062;

    public static int online_grocery_shopping = 2131952063;

    public static int per_serving = 2131952069;

    public static int personal_recipes_descr = 2131952070;

    public static int personal_recipes_title = 2131952071;

    public static int plan_size = 2131952072;

    public static int please_log_in_to_the_site = 2131952073;

    /**
     * preferences at 2131952075 is declared ahead of powered_by at 2131952074, another place where
     * field order and id order part ways.
     */
    public static int preferences = 2131952075;

    public static int powered_by = 2131952074;

    public static int prep = 2131952076;

    public static int preparing_your_list = 2131952078;

    public static int preview = 2131952079;

    public static int previous_list = 2131952080;

    public static int progress_loading_meal_plan = 2131952081;

    public static int project_id = 2131952082;

    public static int qty = 2131952085;

    public static int quick_and_healthy = 2131952087;

    /**
     * The rating_dialog_ strings span 2131952090 to 2131952096, but maybe_later and never, at
     * 2131952093 and 2131952094, are declared after submit and suggestions, at 2131952095 and
     * 2131952096; together the seven fill the span with no gap.
     */
    public static int rating_dialog_cancel = 2131952090;

    public static int rating_dialog_experience = 2131952091;

    public static int rating_dialog_feedback_title = 2131952092;

    public static int rating_dialog_submit = 2131952095;

    public static int rating_dialog_suggestions = 2131952096;

    public static int rating_dialog_maybe_later = 2131952093;

    public static int rating_dialog_never = 2131952094;

    public static int recipe = 2131952097;

    /**
     * dorvaTiaInstructionContent1 and dorvaTiaInstructionHeader are the string ids 2131952098 and
     * 2131952099, numbered between recipe and recipe_search_btn_clear_search; the header name also
     * exists in id, with the value 2131362662.
     */
    public static int dorvaTiaInstructionContent1 = 2131952098;

    public static int dorvaTiaInstructionHeader = 2131952099;

    public static int recipe_search_btn_clear_search = 2131952100;

    public static int recipe_search_fallback_error_msg = 2131952101;

    public static int recipe_search_hint = 2131952102;

    public static int recipe_url_sample = 2131952103;

    public static int remove_from_saved_confirm = 2131952104;

    public static int removed_from_saved_toast = 2131952105;

    public static int removing_a_meal_from_your_plan = 2131952106;

    public static int review_app = 2131952110;

    public static int save_web_or_personal_recipe = 2131952114;

    public static int saved_from_taltetor_descr = 2131952115;

    public static int saved_from_taltetor_title = 2131952116;

    public static int saved_from_web_descr = 2131952117;

    public static int saved_from_web_title = 2131952118;

    public static int saving_changes = 2131952119;

    public static int saving_recipe_msg = 2131952120;

    public static int search_saved_recipes = 2131952122;

    public static int select_all = 2131952126;

    public static int select_an_option = 2131952127;

    public static int send_your_list_to_vendor = 2131952129;

    public static int servings = 2131952131;

    public static int share_recipe_from_chrome_title = 2131952132;

    public static int share_recipe_from_chrome_txt = 2131952133;

    public static int shop_now = 2131952134;

    /**
     * shopping_list_cloud_sync_loading at 2131952136 is declared before shopping_list at
     * 2131952135; shopping_lists at 2131952137 then resumes ascending order.
     */
    public static int shopping_list_cloud_sync_loading = 2131952136;

    public static int shopping_list = 2131952135;

    public static int shopping_lists = 2131952137;

    public static int side = 2131952138;

    public static int side_calorie = 2131952139;

    public static int side_dish = 2131952140;
    public static int sign_out = 2131952143;
    public static int signup = 2131952144;

    public static int size = 2131952145;

    public static int splash_screen_text = 2131952149;

    public static int start_shopping_with_retailer = 2131952150;

    public static int storage_prep = 2131952155;

    public static int support_taltetor_com = 2131952159;

    public static int support_url = 2131952160;

    public static int switch_to_plan = 2131952162;

    public static int syncing_mobile_data = 2131952163;
    public static int tab_text_2 = 2131952165;

    public static int things_to_know_label = 2131952167;

    public static int thisweek = 2131952168;

    public static int time_to_checkout = 2131952169;

    public static int title_activity_cooking_view = 2131952172;

    public static int title_activity_create_account = 2131952173;

    public static int title_activity_login = 2131952174;

    public static int title_activity_meal_plan_list_view = 2131952175;

    public static int title_activity_shopping_list_view = 2131952176;

    public static int title_activity_special_instructions = 2131952177;

    public static int title_nutritional_info = 2131952179;

    public static int total = 2131952183;

    public static int touch_here_to_start_shopping = 2131952185;

    public static int try_another_meal_plan = 2131952188;

    public static int try_another_zip_code = 2131952189;

    public static int try_it_now_to_remove_this_message = 2131952190;

    public static int twitter = 2131952191;

    public static int updating_favorites = 2131952192;

    public static int upgrading_meal_plans = 2131952193;

    public static int view_all_trending_meals = 2131952194;

    public static int view_ingredients = 2131952195;

    public static int view_other_collections = 2131952196;

    public static int view_other_occasions = 2131952197;

    public static int view_previous_plans = 2131952198;
    public static int walmart_plus_primary_text = 2131952199;

    public static int walmart_plus_secondary_text = 2131952200;

    public static int whats_new_popup = 2131952201;

    public static int where_do_you_live = 2131952202;

    /**
     * From x_items_left to your_shopping_options, the last five ids run unbroken from 2131952203
     * to 2131952207, which closes the string span.
     */
    public static int x_items_left = 2131952203;

    public static int xx_meals_have_been_added_to_your_shopping_list = 2131952204;

    public static int you_re_all_set = 2131952205;
    public static int your_list_is_complete = 2131952206;

    public static int your_shopping_options = 2131952207;

    private string() {}
  }

  /**
   * Style ids, from 2132017152 to 2132018540 in ascending declaration order but with wide gaps,
   * for example AppTheme_TabBar at 2132017170 followed by ChromeStylePopup at 2132017636, so a
   * neighbour cannot be found by adding one.
   */
  public static final class style {
    public static int ActionBar = 2132017152;
    public static int ActionBarTabText = 2132017153;
    public static int ActionBarTabs = 2132017154;
    public static int ActionBarTheme = 2132017155;
    /**
     * ActionBarTheme and ActionBarTheme_statusBarColor are two style ids one apart, 2132017155 and
     * 2132017156; the longer name is an entry of its own, and nothing in this class links the two.
     */
    public static int ActionBarTheme_statusBarColor = 2132017156;
    public static int AppCompatAlertDialogStyle = 2132017166;
    public static int AppTheme_AppBarOverlay = 2132017167;
    public static int AppTheme_NoActionBar = 2132017168;
    public static int AppTheme_PopupOverlay = 2132017169;
    public static int AppTheme_TabBar = 2132017170;
    public static int ChromeStylePopup = 2132017636;
    public static int CustomDialogTheme = 2132017637;
    public static int Divider = 2132017639;
    public static int GCSDKActionbarItemsLeft = 2132017674;
    public static int GCSDKActionbarTitle = 2132017676;
    public static int MyActionButtonOverflow = 2132017712;
    public static int RadioButton = 2132017727;
    public static int SearchTermShortcut = 2132017745;
    public static int SearchTermShortcutGroupTitle = 2132017746;
    /**
     * ShapeAppearance_RoundedSquare and ShapeAppearance_RoundedSquare_Medium are 2132017781 and
     * 2132017782, separate ids that are chosen by field.
     */
    public static int ShapeAppearance_RoundedSquare = 2132017781;
    public static int ShapeAppearance_RoundedSquare_Medium = 2132017782;
    public static int Theme_CustomGCSDKTheme = 2132017949;
    public static int Theme_EdgeToEdge_LearnMore = 2132017956;
    public static int Theme_Taltetor_Splash = 2132017957;
    public static int Widget = 2132018150;
    /**
     * Widget, Widget_MenuDrawer and Widget_TabWidget are three ids, 2132018150, 2132018522 and
     * 2132018524; Widget_MenuDrawer is a style id and differs from styleable.MenuDrawer, which is
     * an int[] of attribute ids.
     */
    public static int Widget_MenuDrawer = 2132018522;
    public static int Widget_TabWidget = 2132018524;
    public static int ZipCodeEditTextTheme = 2132018525;
    public static int ZipCodeHighLight = 2132018526;
    public static int nutritional_info_title = 2132018537;
    public static int txt_item_nutritional_info_header = 2132018539;
    public static int txt_item_nutritional_info_header_details = 2132018540;

    private style() {}
  }

  /**
   * Each int[] here lists attribute ids, and each int field named after an array plus an
   * underscore gives a position in that array. To find an attribute's slot, take its index field:
   * CirclePageIndicator_radius is 5, and CirclePageIndicator[5] is 2130969520, the same number as
   * attr.radius. Every reader shares the same arrays, so writing an element or reordering the
   * entries would shift what each index selects.
   */
  public static final class styleable {
    /**
     * Nine entries in ascending order. The first two, 16842948 and 16842964, appear in no holder
     * of this class; the other seven equal attr.centered, fillColor, pageColor, radius, snap,
     * strokeColor and strokeWidth, in that order.
     */
    public static int[] CirclePageIndicator = {16842948, 16842964, 2130968751, 2130969050, 2130969471, 2130969520,
      2130969632, 2130969667, 2130969668};

    /**
     * Index 0 selects 16842948, the first array entry, a value that no attr field holds.
     */
    public static int CirclePageIndicator_android_orientation = 0;

    /**
     * Index 1 selects 16842964, the second of the two entries with no attr counterpart.
     */
    public static int CirclePageIndicator_android_background = 1;

    /**
     * Index 2 selects 2130968751, equal to attr.centered; the index and the attribute id are
     * different numbers, and only the index belongs in this field.
     */
    public static int CirclePageIndicator_centered = 2;

    /**
     * Index 3 selects 2130969050, equal to attr.fillColor.
     */
    public static int CirclePageIndicator_fillColor = 3;

    /**
     * Index 4 selects 2130969471, equal to attr.pageColor.
     */
    public static int CirclePageIndicator_pageColor = 4;

    /**
     * Index 5 selects 2130969520; it stays 5 whatever value attr.radius later holds, because the
     * array stores the number itself and not a reference to that field.
     */
    public static int CirclePageIndicator_radius = 5;

    /**
     * Index 6 selects 2130969632, equal to attr.snap.
     */
    public static int CirclePageIndicator_snap = 6;

    /**
     * Index 7 selects 2130969667, equal to attr.strokeColor and one below the next entry.
     */
    public static int CirclePageIndicator_strokeColor = 7;

    /**
     * Index 8 selects 2130969668, equal to attr.strokeWidth; it is the last valid index, since the
     * array has nine entries.
     */
    public static int CirclePageIndicator_strokeWidth = 8;

    /**
     * Eleven entries, 2130969363 through 2130969373 in unbroken sequence, the same as the md
     * attribute run in attr, so entry i is 2130969363 plus i for i from 0 to 10.
     * attr.menuDrawerStyle is not among them.
     */
    public static int[] MenuDrawer = {2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
      2130969369, 2130969370, 2130969371, 2130969372, 2130969373};

    /**
     * Index 0 selects 2130969363, equal to attr.mdActiveIndicator.
     */
    public static int MenuDrawer_mdActiveIndicator = 0;

    public static int MenuDrawer_mdAllowIndicatorAnimation = 1;

    public static int MenuDrawer_mdContentBackground = 2;

    public static int MenuDrawer_mdDropShadow = 3;

    public static int MenuDrawer_mdDropShadowColor = 4;

    /**
     * Index 5 selects 2130969368, equal to attr.mdDropShadowEnabled; the four mdDropShadow
     * indexes, 3 to 6, are adjacent, just as their attr ids are.
     */
    public static int MenuDrawer_mdDropShadowEnabled = 5;

    public static int MenuDrawer_mdDropShadowSize = 6;

    public static int MenuDrawer_mdMaxAnimationDuration = 7;

    public static int MenuDrawer_mdMenuBackground = 8;

    /**
     * Index 9 selects 2130969363 plus 9, which is 2130969372, equal to attr.mdMenuSize.
     */
    public static int MenuDrawer_mdMenuSize = 9;

    /**
     * Index 10 is the last valid position in the eleven-entry array and selects 2130969373, equal
     * to attr.mdTouchBezelSize.
     */
    public static int MenuDrawer_mdTouchBezelSize = 10;

    /**
     * Six entries, 2130969883 to 2130969888, the same values as the vpi attributes in attr and in
     * the same order, so entry i is 2130969883 plus i for i from 0 to 5.
     */
    public static int[] ViewPagerIndicator = {2130969883, 2130969884, 2130969885, 2130969886, 2130969887,
      2130969888};

    /**
     * Index 0 selects 2130969883, equal to attr.vpiCirclePageIndicatorStyle.
     */
    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;

    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;

    /**
     * Index 5, the last valid position, selects 2130969888, equal to
     * attr.vpiUnderlinePageIndicatorStyle.
     */
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

    private styleable() {}
  }

  /**
   * A single xml resource id, 2132148229, the highest value in the class.
   */
  public static final class xml {
    public static int network_security_config = 2132148229;

    private xml() {}
  }
}
