/*
 * Holds named integer identifiers as static fields, grouped into nested holder classes by kind:
 * colors, drawables, mipmaps, strings, a style and xml entries. Callers reach a value by kind and
 * name, such as AppResources.string.title, and neither the outer class nor any nested class can be
 * instantiated.
 */
package com.dorvatia.recipeboxsdk;

public final class AppResources {
	/**
	 * The private constructor makes this class a pure namespace, and every nested class repeats
	 * the same pattern.
	 */
	private AppResources() {}

	public static final class color {
		private color() {}

		/**
		 * These fields are public static but not final, so they are not inlined as compile-time
		 * constants and any code can reassign them at run time.
		 */
		public static int black = 2131099686;
		public static int colorPrimary = 2131099707;
		public static int purple_200 = 2131100385;
		public static int purple_500 = 2131100386;
		public static int purple_700 = 2131100387;
		public static int teal_200 = 2131100403;
		public static int teal_700 = 2131100404;
		public static int white = 2131100412;
    }

	public static final class drawable {
		private drawable() {}

		public static int ic_launcher_background = 2131231146;
		public static int ic_launcher_foreground = 2131231147;
    }

    public static final class mipmap {
		private mipmap() {}

		public static int ic_launcher = 2131755008;
		public static int ic_launcher_round = 2131755009;
    }

	/**
	 * Ten entries have a matching _unit companion with the same base name, such as calories and
	 * calories_unit, and four have a _caption companion, such as title and title_caption.
	 */
	public static final class string {
		private string() {}

		public static int add_recipe_photo = 2131951647;
		public static int aditional_information = 2131951651;
		public static int advanced_information = 2131951652;
		public static int app_name = 2131951660;
		public static int calories = 2131951683;
		public static int calories_unit = 2131951684;
		public static int carbohydrates = 2131951686;
		public static int carbohydrates_unit = 2131951687;
		public static int cholesterol = 2131951697;
		public static int cholesterol_unit = 2131951698;
		public static int cook_time = 2131951775;
		public static int create_recipe = 2131951796;
		public static int edit_recipe = 2131951811;
		public static int fat = 2131951881;
		public static int fat_unit = 2131951882;
		public static int fiber = 2131951884;
		public static int fiber_unit = 2131951885;
		public static int ingredients = 2131951908;
		public static int ingredients_caption = 2131951909;
		public static int instructions = 2131951910;
		public static int instructions_caption = 2131951911;
		public static int notes = 2131952057;
		public static int notes_caption = 2131952058;
		public static int preparation_time = 2131952077;
		public static int protein = 2131952083;
		public static int protein_unit = 2131952084;
		public static int replace = 2131952107;
		public static int saturatedFat = 2131952111;
		public static int saturatedFat_unit = 2131952112;
		public static int save_recipe = 2131952113;
		public static int serves = 2131952130;
		public static int sodium = 2131952147;
		public static int sodium_unit = 2131952148;
		public static int sugar = 2131952157;
		public static int sugar_unit = 2131952158;
		public static int title = 2131952171;
		public static int title_caption = 2131952178;
		public static int total_time = 2131952184;
		public static int transFat = 2131952186;
		public static int transFat_unit = 2131952187;
    }

	public static final class style {
		private style() {}

		/**
		 * This nested class has only one entry, but it still keeps lookups in the same
		 * AppResources.kind.name form.
		 */
		public static int Theme_DorvaTiaSDK = 2132018035;
    }

    public static final class xml {
		private xml() {}

		public static int backup_rules = 2132148224;
		public static int data_extraction_rules = 2132148226;
    }

}
