/*
 * Static helpers for common Android UI chores: setting text, images, colours, visibility and focus
 * on views found by ID, walking view trees, opening web pages, showing toasts and progress
 * dialogs, and rewriting text for speech output. Most view helpers look up a child by ID and skip
 * the work when it is missing. Several helpers use the application context from TaltetorAPI
 * instead of a caller's context, so they depend on that context being set up first. Image helpers
 * catch and log every exception instead of throwing.
 */
package com.taltetor.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public class AndroidHelper {

	public static Drawable convertDrawableToGrayScale(Context context, int imageResourceId) {
		Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), imageResourceId, null);
		// Resolves the resource with no theme and then applies the same tint as the Drawable
		// overload.
		return convertDrawableToGrayScale(drawable);
	}

	public static void setImage(View _view, int tagId, int resourceId) {
		try {
			// A missing ID makes imageView null; the resulting exception is caught and logged, so
			// the call does nothing.
			ImageView imageView = _view.findViewById(tagId);
			imageView.setImageResource(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Drawable convertDrawableToGrayScale(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		// mutate() gives this drawable its own state so the tint does not spread to other
		// drawables loaded from the same resource.
		Drawable res = drawable.mutate();
		// SRC_IN keeps the alpha shape but paints every visible pixel light gray, so the result is
		// a flat gray silhouette rather than a true grayscale image.
		res.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
		return res;
	}

	public static void setText(android.view.View _view, int _tagId, String _text) {
		// A colour of -1 means "leave the colour unchanged". Because -1 equals 0xFFFFFFFF, opaque
		// white cannot be applied through these overloads.
		setText(_view, _tagId, _text, null, -1);
	}

	public static void setText(android.view.View _view, int _tagId, String _text, Typeface _typeface) {
		setText(_view, _tagId, _text, _typeface, -1);
	}

	public static void setText(android.view.View _view, int _tagId, String _text, Typeface _typeface, int _color) {
		TextView textView = _view.findViewById(_tagId);
		if (null != textView) {
			textView.setText(_text);
			if (null != _typeface) {
				textView.setTypeface(_typeface);
			}
			if (-1 != _color) {
				textView.setTextColor(_color);
			}
		}
	}
	public static void setText(android.view.View _view, int _tagId, String _text, int _color) {
		TextView textView = _view.findViewById(_tagId);
		if (null != textView) {
			textView.setText(_text);
			// Clearing all paint flags removes a strike-through left by setStrikethroughText on a
			// reused view, along with any other paint flags.
			textView.getPaint().setFlags(0);
			if (-1 != _color) {
				textView.setTextColor(_color);
			}
		}
	}

	public static void setStrikethroughText(android.view.View _view, int _tagId, String _text, int _color) {
		Log.e("setStrikethroughText", _text);
		TextView textView = _view.findViewById(_tagId);
		if (null != textView) {
			textView.setText(_text);
			// Replaces every paint flag with strike-through alone rather than adding it to the
			// existing ones.
			textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (-1 != _color) {
				textView.setTextColor(_color);
			}
		}
	}

	/**
	 * Here _text is a string resource ID, not a literal.
	 */
	public static void setText(android.view.View _view, int _tagId, int _text, Typeface _typeface) {
		TextView textView = _view.findViewById(_tagId);
		if (null != textView) {
			textView.setText(_text);
			if (null != _typeface) {
				textView.setTypeface(_typeface);
			}
		}
	}

	public static String capitalizeFirstLetter(String input) {
		// Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello"; an
		// empty string throws StringIndexOutOfBoundsException.
		return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
	}

	public static String changeHEBContentDescription(String input){
		// Rewrites both spellings to a dotted form so text-to-speech reads the letters one by one,
		// e.g. "H-E-B deals" becomes "H.E.B deals"; null returns "".
		if(input != null && (input.trim().contains("HEB") || input.trim().contains("H-E-B"))){
			return input.replace("HEB", "H.E.B") //to speak properly by the text to speech engine
					.replace("H-E-B", "H.E.B"); //to speak properly by the text to speech engine
		}
		return input != null ? input : "";
	}
	public static void setImage(Context _context, android.view.View _view, int _tagId, String _url) {
		try {
			ImageView imageView = _view.findViewById(_tagId);
			Glide.with(_context).load(_url).into(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setImage(Context _context, ShapeableImageView _view, String _url) {
		try {
			Glide.with(_context).load(_url).into(_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setToggledImage(View _view, int _tagId, int _onImageResourceId, int _offImageResourceId, boolean _toggled) {
		try {
			if (_view instanceof ImageView) {
				int imageResourceId = _toggled ? _onImageResourceId : _offImageResourceId;
				((ImageView) _view).setImageResource(imageResourceId);
			} else {
				// If _view is not an ImageView, recurses once with the child found by ID; a
				// missing child leads to an exception that is caught and logged.
				setToggledImage((ImageView) _view.findViewById(_tagId), _tagId, _onImageResourceId, _offImageResourceId, _toggled);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setToggledTextColor(View _view, int _tagId, int _onColorResourceId, int _offColorResourceId, boolean _toggled) {
		TextView textView = _view.findViewById(_tagId);
		if (null != textView) {
			textView.setTextColor(_toggled ? convertReferenceIdToColorId(_onColorResourceId) : convertReferenceIdToColorId(_offColorResourceId));
		}
	}

	public static int convertReferenceIdToColorId(int _colorReferenceId) {
		// Turns a colour resource ID into an ARGB value, using the application context rather than
		// an activity theme.
		return ContextCompat.getColor(TaltetorAPI.getApplicationContext(), _colorReferenceId);
	}

	public static String convertToString(CharSequence _charSequence) {
		return String.valueOf(_charSequence);
	}

	public static ActionBar createActionBar(AppCompatActivity activity, int resourceId) {
		// Inflating with a null parent drops the root's layout parameters; the custom view then
		// replaces the home icon and title.
		ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(resourceId, null);
		ActionBar ab = activity.getSupportActionBar();
		if (null != ab) {
			ab.setDisplayShowHomeEnabled(false);
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayShowCustomEnabled(true);
			ab.setCustomView(view);
		}
		return ab;
	}

	public static void enableView(android.view.View _view, int _tagId, boolean _enable) {
		if (null != _view) {
			android.view.View foundView = _view.findViewById(_tagId);
			if (null != foundView) {
				foundView.setEnabled(_enable);
			}
		}
	}

	public static View findChildWithTextView(android.view.View _view, String _description) {
		// Returns the first TextView in tree order whose text matches exactly, or null.
		ArrayList<View> allChildren = getAllChildren(_view);
		if (null != allChildren) {
			for (View child : allChildren) {
				if (null != child && child instanceof TextView) {
					TextView textView = (TextView) child;
					if (TextUtils.equals(textView.getText().toString(), _description)) return textView;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every descendant in pre-order, without the root: a group R holding leaf A and group
	 * G with leaf B gives [A, G, B]. A non-group view returns a list holding only itself.
	 */
	public static ArrayList<View> getAllChildren(View v) {
		if (!(v instanceof ViewGroup)) {
			ArrayList<View> viewArrayList = new ArrayList<View>();
			viewArrayList.add(v);
			return viewArrayList;
		}

		ArrayList<View> result = new ArrayList<View>();

		ViewGroup vg = (ViewGroup) v;
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			ArrayList<View> viewArrayList = new ArrayList<View>();
			// Nested groups are added here because the recursive call on a group returns only its
			// descendants.
			if (child instanceof ViewGroup) viewArrayList.add(child);
			viewArrayList.addAll(getAllChildren(child));
			result.addAll(viewArrayList);
		}
		return result;
	}

	public static void hideProgressDialog(TaltetorProgressDialog _progressDialog) {
		if (null != _progressDialog && _progressDialog.isShowing()) {
			_progressDialog.dismiss();
		}
	}

	public static boolean isAccessibilityON(Context context) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// Needs to check for both methods
		return am.isEnabled() && am.isTouchExplorationEnabled();
	}

	public static boolean isValidCollection(Collection _collection) {
		return (null != _collection && !_collection.isEmpty());
	}

	public static View loadLayout(int _layoutResourceId) {
		LayoutInflater layoutInflater = (LayoutInflater) TaltetorAPI.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with the application context and no parent, so activity themes are not applied.
		return layoutInflater.inflate(_layoutResourceId, null);
	}

	public static void openWebPage(Activity activity, String url) {
		Uri webpage = Uri.parse(url);
		//Try to open the url in Chrome first; if Chrome is not available, fall back to any browser
		final String chromePackageName = "com.android.chrome";
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Targets one fixed browser package first; if that browser is not installed,
		// ActivityNotFoundException moves on to the generic intent.
		intent.setPackage(chromePackageName);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			try {
				// Lets the system pick any handler; a failure here is logged and nothing opens.
				activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			} catch (Exception e) {
				Log.e("AndroidHelper", "Unable to start browser activity with url \"" + url + "\"");
				e.printStackTrace();
			}
		}
	}

	public static void sleep(int _timeInMillis) {
		try {
			// An interruption ends the sleep early and is swallowed, which clears the thread's
			// interrupt status.
			Thread.sleep(_timeInMillis);
		} catch (InterruptedException e) {
		}
	}

	public static void setTextViewFont(android.view.View _view, int _tagId, Typeface _typeface) {
		if (null != _view) {
			TextView textView = _view.findViewById(_tagId);
			if (null != textView) {
				textView.setTypeface(_typeface);
			}
		}
	}

	public static void setUpTouchListener(android.view.View _view, int _tagId, View.OnTouchListener _onTouchListener) {
		if (null != _view) {
			android.view.View foundView = _view.findViewById(_tagId);
			if (null != foundView) {
				foundView.setOnTouchListener(_onTouchListener);
			}
		}
	}

	public static void setVisibility(android.view.View _view, int _tagId, boolean _visible) {
		if (null != _view) {
			// GONE frees the view's layout space; invalidate runs only when the view is shown.
			int visibility = (!_visible) ? android.view.View.GONE : android.view.View.VISIBLE;
			android.view.View foundView = _view.findViewById(_tagId);
			if (null != foundView) {
				foundView.setVisibility(visibility);
				if (_visible) {
					foundView.invalidate();
				}
			}
		}
	}

	/**
	 * The returned dialog is the one to pass to hideProgressDialog later.
	 */
	public static TaltetorProgressDialog showProgressDialog(Activity _activity, String _message) {
		TaltetorProgressDialog progressDialog = new TaltetorProgressDialog(_activity);
		progressDialog.show(_activity, "", _message, true);
		return progressDialog;
	}

	public static void showView(ViewGroup v, int _imageViewId, boolean _show) {
		if (null != v) {
			View view = v.findViewById(_imageViewId);
			if (null != view) {
				if (_show) {
					view.setVisibility(android.view.View.VISIBLE);
				} else {
					view.setVisibility(android.view.View.GONE);
				}
			}
		}
	}

	public static String replaceAbbreviations(String text) {
		if (null == text) return "";
		// Matches need a space on both sides, so "1 tsp salt" becomes "1 teaspoon salt" but a
		// "tsp" at the end of the text is left alone.
		if (text.contains(" tsp ")) text = text.replaceAll(" tsp ", " teaspoon ");

		if (text.contains(" Tbsp ") || text.contains(" tbsp ")) {
			text = text.replaceAll(" tbsp ", " tablespoon ").replaceAll(" Tbsp ", " tablespoon ");
		}
		if (text.contains("pkg")) text = text.replace("pkg", "package");
		// "8-oz can" becomes "8 ounce can".
		if (text.contains("-oz")) text = text.replace("-oz", " ounce");
		// Matches only need a leading space, so "2 lbs" becomes "2 pounds" and a trailing " lb" is
		// also replaced.
		if (text.contains(" lb")) text = text.replace(" lb", " pound");
		return text;
	}

	public static void toast(String _message) {
		Toast toast = Toast.makeText(TaltetorAPI.getApplicationContext(), _message, Toast.LENGTH_SHORT);
		// Text toasts have no view on newer Android versions
		View toastView = toast.getView();
		// Text toasts have no view on newer Android versions, so centring only applies where a
		// view exists.
		TextView textView = null != toastView ? (TextView) toastView.findViewById(android.R.id.message) : null;
		if (null != textView) {
			textView.setGravity(Gravity.CENTER);
		}
		toast.show();
	}

	public static void underlineText(View _view, int _tagId) {
		TextView textView = _view.findViewById(_tagId);
		if (null != textView) {
			// ORs in the underline flag, keeping the flags already set.
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
	}

	public static void setFocusableModeAccordingToAccessibilityStatus(Context _context, View _view ) {
		if(AndroidHelper.isAccessibilityON(_context)){
			// Touch-mode focus lets an accessibility focus reach views that would otherwise be
			// skipped.
			_view.setFocusableInTouchMode(true);
		}
		else{
			_view.setFocusableInTouchMode(false);
		}
	}

}
