/*
 * Static string helpers for comparing strings that may be null, parsing numbers with defaults,
 * showing recipe quantities and fractions, hashing, decoding escapes, and padding or truncating,
 * plus shared constants for support mail, search hints and swipe thresholds. Fractions are shown
 * two ways: buildQuantityString turns a double into a whole number plus a Unicode fraction symbol,
 * and compactFractions rewrites typed fractions such as "1 1/2" in free text. isValidString is the
 * shared validity test: compareString, containsString and stringToInteger all rely on it, so the
 * texts "null" and "undefined" count as missing. Every method is static and keeps no state.
 */
package com.taltetor.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtility
{
   /**
    * Log tag used by isDouble and isInteger.
    */
   private static final String TAG                          = "StringUtility";
   public static final String  SUPPORT_EMAIL                = "support@mealplanner.example";
   public static final String  CONTACT_SUPPORT_EMAIL_SUBJECT= "Meal Planner for Android Support";
   public static final String  SEARCH_RECIPE_BOX_HINT       = "Search your favorites";
   public static final String  SEARCH_BONUS_HINT            = "Search Collections";
   public static final String  SEARCH_OCCASION_HINT         = "example: \"Thanksgiving\"";
   public static final String  SUCCESS                      = "success";
   public static final int     SWIPE_MIN_DISTANCE           = 100;
   public static final int     SWIPE_MAX_OFF_PATH           = 250;
   public static final int     SWIPE_THRESHOLD_VELOCITY     = 100;
   public static final String  RECIPE_IDS                   = "recipe_ids";
   public static final String  BUCKET                       = "bucket";
   public static final String  PATHS                        = "paths";

   public static boolean equals( final String str1, final String str2 )
   {
      return equals( str1, str2, false );
   }

   
   public static boolean equals( final String str1, final String str2, final boolean ignoreCase )
   {
      // Two nulls are equal and one null never equals a string, so callers need no null checks
      // first.
      final boolean isStr1Null = str1 == null;
      final boolean isStr2Null = str2 == null;

      if ( isStr1Null && isStr2Null )
      {
         return true;
      } // end if
      else if ( isStr1Null )
      {
         return false;
      } // end else if
      else if ( isStr2Null )
      {
         return false;
      } // end else if

      if ( ignoreCase )
      {
         return str1.compareToIgnoreCase( str2 ) == 0;
      } // end if
      else
      {
         return str1.compareTo( str2 ) == 0;
      } // end else
   } // end equals()

   public static String buildQuantityString( double quantity )
   {
      String strQuantity = "";
      
      // The cast truncates toward zero, so 2.75 gives 2; below 1 there is no whole part and only
      // the symbol is returned.
      int wholeNumber = (int) quantity;
      if( wholeNumber > 0 )
      {
         strQuantity = wholeNumber + " ";
      }
      
      // Locale.US keeps the separator a period, so the split works on any device locale; three
      // decimals round the fraction, so 2.75 becomes "2.750" and part [1] is "750".
      String[] quantityParts = String.format(Locale.US, "%.3f", quantity).split("\\.");
      int remainderValue = 0;
      if( quantityParts.length == 2 )
         remainderValue = StringUtility.stringToInteger( quantityParts[1], 0 );
      
      // Fractions outside the table add nothing, so 2.1 gives "2"; two-thirds is matched as both
      // 666 and 667 because it may be stored either way.
      if( remainderValue > 0 )
      {
         switch( remainderValue )
         {
            case 125: // 1/8
               strQuantity += "\u215B";
               break;
            case 250: // 1/4
               strQuantity += "\u00BC";
               break;
            case 333: // 1/3
               strQuantity += "\u2153";
               break;
            case 375: // 3/8
               strQuantity += "\u215C";
               break;
            case 500: // 1/2
               strQuantity += "\u00BD";
               break;
            case 625: // 5/8
               strQuantity += "\u215D";
               break;
            case 666: case 667: // 2/3
               strQuantity += "\u2154";
               break;
            case 750: // 3/4
               strQuantity += "\u00BE";
               break;
            case 875: // 7/8
               strQuantity += "\u215E";
               break;
         }
      }
      // trim removes the space left after a whole number when no fraction matched, e.g. "2 "
      // becomes "2".
      return strQuantity.trim();
   }

   public static String capitalizeFirstLetter( String str )
   {
      // Runs of spaces give empty tokens, which the length check skips; only each first letter
      // changes, so "apple  PIE" becomes "Apple PIE". A null argument throws.
      String[] words = str.trim().split( " " );
      StringBuilder ret = new StringBuilder();
      for( int i = 0; i < words.length; i++ )
      {
         if( words[i].trim().length() > 0 )
         {
            ret.append( Character.toUpperCase( words[i].trim().charAt( 0 ) ) );
            ret.append( words[i].trim().substring( 1 ) );
            if( i < words.length - 1 )
               ret.append( ' ' );
         }
         
      }
      return ret.toString();
   }

   public static String compactFractions( String str ) 
   {
      if ( str != null && str.length() > 0 ) 
      {
         //  /[0-9]+\s*1\/2/ (1 ½)
         Pattern p1_2 = Pattern.compile( "([0-9]+)\\s*1/2" );
         // Mixed numbers go first so the digits stay and the gap is dropped: "1 1/2 cups" becomes
         // "1½ cups"; doing the plain replacements first would leave "1 ½".
         str = getMatcherReplacement( p1_2, str, "\u00BD" );
         
         //  /[0-9]+\s*1\/3/ (1 ⅓)
         Pattern p1_3 = Pattern.compile( "([0-9]+)\\s*1/3" );
         str = getMatcherReplacement( p1_3, str, "\u2153" );

         //  /[0-9]+\s*2\/3/ (2 ⅔)
         Pattern p2_3 = Pattern.compile( "([0-9]+)\\s*2/3" );
         str = getMatcherReplacement( p2_3, str, "\u2154" );

         //  /[0-9]+\s*1\/4/ (1 ¼)
         Pattern p1_4 = Pattern.compile( "([0-9]+)\\s*1/4" );
         str = getMatcherReplacement( p1_4, str, "\u00BC" );

         //  /[0-9]+\s*3\/4/ (1 ¾)
         Pattern p3_4 = Pattern.compile( "([0-9]+)\\s*3/4" );
         str = getMatcherReplacement( p3_4, str, "\u00BE" );

         //  /[0-9]+\s*1\/8/ (1 ⅛)
         Pattern p1_8 = Pattern.compile( "([0-9]+)\\s*1/8" );
         str = getMatcherReplacement( p1_8, str, "\u215B" );

         //  /[0-9]+\s*3\/8/ (1 ⅜)
         Pattern p3_8 = Pattern.compile( "([0-9]+)\\s*3/8" );
         str = getMatcherReplacement( p3_8, str, "\u215C" );

         //  /[0-9]+\s*5\/8/ (1 ⅝)
         Pattern p5_8 = Pattern.compile( "([0-9]+)\\s*5/8" );
         str = getMatcherReplacement( p5_8, str, "\u215D" );

         //  /[0-9]+\s*7\/8/ (1 ⅞)
         Pattern p7_8 = Pattern.compile( "([0-9]+)\\s*7/8" );
         str = getMatcherReplacement( p7_8, str, "\u215E" );
        
         //  convert the remaining plain fractions
         str = str.replaceAll( "1/2", "\u00BD" );
         str = str.replaceAll( "1/3", "\u2153" );
         str = str.replaceAll( "2/3", "\u2154" );
         str = str.replaceAll( "1/4", "\u00BC" );
         str = str.replaceAll( "3/4", "\u00BE" );
         str = str.replaceAll( "1/8", "\u215B" );
         str = str.replaceAll( "3/8", "\u215C" );
         str = str.replaceAll( "5/8", "\u215D" );
         str = str.replaceAll( "7/8", "\u215E" );
      }
      return str;
   }

   public static boolean compareString( String oStr1, String oStr2 )
   {
      boolean ret = false;
      
      // Both strings must pass isValidString, so two nulls compare false here, unlike equals();
      // the comparison uses the untrimmed values.
      if( StringUtility.isValidString( oStr1 ) && StringUtility.isValidString( oStr2 ) )
      {
         if( oStr1.compareTo( oStr2 ) == 0 )
            ret = true;
      }
      
      return ret;
   }

   public static boolean containsString( String oStr1, String oStr2 )
   {
      boolean ret = false;
      
      if( StringUtility.isValidString( oStr1 ) && StringUtility.isValidString( oStr2 ) )
      {
         // The order is reversed from the parameter list: true when oStr2 contains oStr1, so
         // containsString("ice", "rice") is true.
         if( oStr2.contains( oStr1 ) )
            ret = true;
      }
      
      return ret;
   }

   public static String convertInputStreamToString( InputStream inputStream ) throws IOException
   {
      // The reader uses the platform default charset; readLine strips line endings and lines are
      // joined with no separator, so "a\nb" comes back as "ab".
      BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( inputStream ) );
      String output = "", line;
      try
      {
         while( (line = bufferedReader.readLine()) != null )
         {
            output += line;
         }
      }
      finally
      {
         // The stream is closed even when reading throws.
         inputStream.close();
      }

      return output;
   }

   public static int count( final String str, final String suffix )
   {
      // The length lost by removing every match, divided by the match length, counts
      // non-overlapping occurrences: "aaa" with "aa" loses 2 characters, giving 1. An empty suffix
      // divides by zero.
      String strTemp = str.replace( suffix, "" );
      return (str.length() - strTemp.length()) / suffix.length();
   }

   public static String encode( String str, int prime )
   {
      // Polynomial hash seeded with 1 and reduced modulo 100000 each step, so the running value
      // stays below 100000 and prime times it fits in a long. With prime 31, "A" gives 31*1 + 65 =
      // 96, returned as "96", not zero-padded.
      long encodedLong = 1;
      final int strLength = str.length();
      for( int i = 0; i < strLength; i++ )
      {
         encodedLong = (prime * encodedLong + str.charAt( i ));
         encodedLong = (encodedLong % 100000L);
      } // end for
      str = Long.toString( encodedLong );
      return str;
   } // end encode

   public static String getBetweenStrings( String oStrSource, String oStrStart, String oStrEnd )
   {
      String oStrResult = "";

      try
      {
         // The end is searched only after the first start, so "a]b[c]" with "[" and "]" gives "c",
         // while "a]b[c" gives an empty string.
         if( oStrSource.contains( oStrStart ) && oStrSource.contains( oStrEnd ) )
         {
            oStrResult = oStrSource.substring( oStrSource.indexOf( oStrStart ) + oStrStart.length(), oStrSource.length() );
            oStrResult = oStrResult.indexOf( oStrEnd ) >= 0 ? oStrResult.substring( 0, oStrResult.indexOf( oStrEnd ) ) : "";
         }
         else
         {
            oStrResult = "";
         }
      }
      catch( Exception ex )
      {
         // A null argument throws inside the try and ends here, so the method returns "".
         ex.printStackTrace();
      }

      return oStrResult;
   }

   private static String getMatcherReplacement(Pattern p, String str, String replaceWith)
   {
      Matcher m = p.matcher( str );
      StringBuffer result = new StringBuffer();

      while (m.find()) 
      {
         // Keeps the captured digits, appends the symbol and drops the matched whitespace; neither
         // the digits nor the symbols contain the $ or backslash that appendReplacement treats
         // specially.
         m.appendReplacement( result, m.group( 1 ) + replaceWith );
      }

      m.appendTail( result );
      return result.toString();
   }

   public static String htmlSafeString( String oStr )
   {
      String oStrResult = "";

      try
      {
         // URL form encoding in UTF-8: spaces become "+" and reserved characters become %XX
         // escapes, e.g. "a b&c" gives "a+b%26c".
         oStrResult = URLEncoder.encode( oStr, "UTF-8" );
      }
      catch( UnsupportedEncodingException e )
      {
         oStrResult = "";
      }

      return oStrResult;
   }

   public static String integerToString( int iInt )
   {
      return Integer.toString( iInt );
   }
   
   public static String integerify( Float f )
   {
      // A Float resolves to String.valueOf(Object), so null gives "null"; only a ".0" ending is
      // cut, so 2.0 gives "2", 2.5 stays "2.5" and "1.0E10" is unchanged.
      String temp = String.valueOf( f );
      if( temp.endsWith( ".0" ) )
         temp = temp.substring( 0, temp.length() - 2 );
      return temp;
   }
   
   public static boolean isDouble( String oStr )
   {
      boolean result = false;
      try
      {
         // The parsed value is only logged; the result depends on whether parsing throws.
         LogWrapper.v( TAG, oStr, Double.parseDouble( oStr ) );
         result = true;
      }
      catch( NumberFormatException nfe )
      {
         result = false;
      }

      return result;
   }
   
   public static boolean isInteger( String oStr )
   {
      boolean result = false;
      try
      {
         // Integer.parseInt rejects null and values outside the int range with
         // NumberFormatException, so both return false.
         LogWrapper.v( TAG, oStr, Integer.parseInt( oStr ) );
         result = true;
      }
      catch( NumberFormatException nfe )
      {
         result = false;
      }

      return result;
   }
   
   public static boolean isValidString( String oStr )
   {
      // Only null and the trimmed texts "null" or "undefined" are rejected; empty and blank
      // strings count as valid.
      boolean ret = true;

      if( oStr == null )
      {
         ret = false;
      }
      else
      {
         oStr = oStr.trim();

         if( oStr == null )
         {
            ret = false;
         }
         else if( oStr.equals( "null" ) || oStr.equals( "undefined" ) )
         {
            ret = false;
         }
      }

      return ret;
   }

   /***
    * MD5 hash of the string as lowercase hex.
    */
   public static String md5( String content )
   {
      try
      {
         // Create MessageDigest instance for MD5
         MessageDigest md = MessageDigest.getInstance( "MD5" );

         // getBytes uses the platform default charset; each of the 16 digest bytes becomes two hex
         // digits, 32 characters in all.
         StringBuilder hexString = new StringBuilder();

         //Converts message digest value in base 16 (hex)
         for( byte singleByte : md.digest( content.getBytes() ) )
            hexString.append( String.format( "%02X", singleByte ) );

         return hexString.toString().toLowerCase();
      } // end try
      catch( NoSuchAlgorithmException e )
      {
         // Log error message
         e.printStackTrace();
      } // end catch
      // Reached only when MD5 is unavailable, so callers must handle null.
      return null;
   } // end md5()

   public static String padString( String str, int padWith )
   {
      int strLength = str.length();
      // Pads on the right up to padWith characters, so "ab" with 4 gives "ab  "; longer strings
      // are unchanged.
      for( int i = strLength; i < padWith; i++ )
      {
         str += " ";
      }
      return str;
   } // end padString()

   public static String remove( String oStr, String oStrRemove )
   {
      String oStrResult = "";

      oStrResult = oStr.replace( oStrRemove, "" );

      return oStrResult;
   }

   public static String removeEscapeCharacters( String oStr )
   {
      // The regex matches a single backslash, so every backslash is removed, not only those that
      // start escapes.
      return oStr.replaceAll( "\\\\", "" );
   }

   public static String roundCost( double cost )
   {
      // Two decimals are forced but no leading zero, so 0.5 gives ".50" and 3.456 gives "3.46";
      // rounding is half-even and the separator follows the default locale.
      DecimalFormat df = new DecimalFormat( "#.00" );
      return df.format( cost );
   }

   public static int stringToInteger( String iStr, int defaultValue )
   {
      // An empty string passes isValidString but fails parseInt, so it gets defaultValue, as do
      // "12a" and out-of-range values.
      if( isValidString( iStr ) )
      {
         try
         {
            return Integer.parseInt( iStr );
         }
         catch( NumberFormatException e )
         {
            return defaultValue;
         }
      }
      else
      {
         return defaultValue;
      }
   }
   
   public static long stringToLong( String iStr, long defaultValue )
   {
      long ret = defaultValue;
      try
      {
         // Long.valueOf(null) throws NumberFormatException, so null also falls back to
         // defaultValue.
         ret = Long.valueOf( iStr );
      }
      catch( NumberFormatException nfe )
      {
         nfe.printStackTrace();
         ret = defaultValue;
      }
      
      return ret;
   }

   public static String toHtml( String unicodeStr )
   {
      String oStrHtml = null;

      oStrHtml = toUtf8( unicodeStr );

      if( isValidString( oStrHtml ) )
      {
         // Expects a quoted value: the first and last characters are dropped, literal backslash-n
         // pairs are removed and each backslash-quote becomes a quote. Input shorter than two
         // characters makes substring throw.
         oStrHtml = oStrHtml.substring( 1, oStrHtml.length() - 1 );
         oStrHtml = oStrHtml.replace( "\\n", "" );
         oStrHtml = oStrHtml.replace( "\\\"", "\"" );
      }
      else
      {
         oStrHtml = null;
      }

      return oStrHtml;
   }

   public static String toUtf8( String unicodeStr )
   {
      String oStrResult = unicodeStr;

      // Each six-character sequence of a backslash, a u and four hex digits becomes one UTF-16
      // char, and the search restarts from the beginning after every replacement.
      int iIndex = unicodeStr.indexOf( "\\u" );

      // If the first remaining sequence starts in the last five characters, the loop stops and
      // leaves it as is; non-hex digits make parseInt throw to the caller.
      while( iIndex > -1 && iIndex <= unicodeStr.length() - 6 )
      {
         final String charStr = unicodeStr.substring( iIndex + 2, iIndex + 6 );

         char c = (char) Integer.parseInt( charStr, 16 );

         oStrResult = unicodeStr.substring( 0, iIndex ) + c + unicodeStr.substring( iIndex + 6 );

         unicodeStr = oStrResult;

         iIndex = unicodeStr.indexOf( "\\u" );
      }

      return oStrResult;
   }

   public static String truncate( String oStr, int iMaxLength )
   {
      String oStrResult = oStr;

      // A negative iMaxLength makes substring throw.
      if( oStr.length() > iMaxLength )
      {
         oStrResult = oStr.substring( 0, iMaxLength );
      }

      return oStrResult;
   }
}
