/*
 * Runs the photo editor. A photo is decoded from the path in the launching intent and shown in a
 * cropper view over a blurred copy of itself. A bottom menu either opens one panel (blur, style,
 * overlay, text) and hides the others, or acts at once (crop toggle, filter screen, color picker,
 * flip, rotate). sourceBitmap holds the working photo, effectBitmap the styled copy on screen, and
 * originalBitmap the copy that blurs are rebuilt from, while colorTarget routes each picked color.
 * Saving draws mainLayout into a bitmap inside runWithProgress, then opens a preview or share
 * screen.
 */
package com.telvivo.coupleframe.photocollage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.gms.ads.e;
import com.ideal.libs.blur.Blur;
import com.telvivo.coupleframe.photocollage.croper.CropImageView;
import com.telvivo.coupleframe.photocollage.croper.CropperView;
import com.telvivo.coupleframe.photocollage.dialog.ExitDialog;
import com.telvivo.coupleframe.photocollage.dialog.ExitListener;
import com.telvivo.coupleframe.photocollage.sticker.emoji.EmojiFragment;
import com.telvivo.coupleframe.photocollage.sticker.emoji.model.StickerHolder;
import com.telvivo.coupleframe.photocollage.sticker.view.StickerView;
import com.telvivo.coupleframe.photocollage.util.BitmapUtils;
import com.telvivo.coupleframe.photocollage.util.DisplayUtils;

import common.task.async.callback.TaskCallback;

import java.io.IOException;
import java.util.Date;

public class EditActivity extends BaseActivity implements OnClickListener, ColorChooserDialog.ColorCallback {

	/**
	 * Log tag used when a sticker asset cannot be loaded or resized.
	 */
	private static final String TAG = EditActivity.class.getSimpleName();

	/**
	 * The working photo, package-private so StyleClickListener can read it. It is null until a
	 * photo decodes, and menu actions are skipped while it is null. Flip, rotate and the filter
	 * result each replace it.
	 */
	Bitmap sourceBitmap;

	/**
	 * Application object that carries bitmaps to and from FilterActivity instead of putting them
	 * in the intent.
	 */
	private MyApplication app;
	/**
	 * Replaced by the fragment found under the "Emoji" tag each time a list is shown; the hide
	 * branches use whatever it holds.
	 */
	private EmojiFragment emojiFragment;

	private RelativeLayout mainLayout;
	private RelativeLayout mainContainer;
	/**
	 * Carries the overlay picture as its background, drawn at overlayAlpha.
	 */
	private RelativeLayout tipsLayer;

	/**
	 * Shows effectBitmap once a style has been applied, otherwise sourceBitmap.
	 */
	private CropperView cropper;

	private ImageView blurBackground;
	private RelativeLayout blurLayout;
	private RelativeLayout styleLayout;

	/**
	 * Copy of sourceBitmap taken after a photo loads or comes back from the filter screen. Blur
	 * paths work on copies from copyOriginalBitmap, not on this bitmap itself.
	 */
	private Bitmap originalBitmap;

	/**
	 * Unit for panel and item heights, set in onCreate to a quarter of the gap between half the
	 * screen height and half the width. On a 1080x1920 screen this gives (960 - 540) / 2 = 210.
	 */
	private int gridSize;
	/**
	 * Read by updateStickerList and updateBackgroundList: false shows the matching list and true
	 * hides it.
	 */
	private boolean stickerListHidden = false;
	private boolean backgroundListHidden = false;
	/**
	 * Radius passed to Blur.fastBlur. It starts at 50 and takes the seek bar value when the user
	 * lets go.
	 */
	private int blurRadius = 50;

	/**
	 * Flipped only by toggleCrop. False means the next toggle calls showFull; true means it calls
	 * showCropped.
	 */
	private boolean cropMode = false;
	private ExitDialog exitDialog;

	private LinearLayout menuList;
	private LinearLayout styleList;
	private LinearLayout tipsList;
	private RelativeLayout tipsLayout;

	private RelativeLayout commentsLayout;
	private LinearLayout textList;

	private Typeface fontTypeface;
	private LinearLayout fontList;
	private EditText textInput;

	/**
	 * 1-based number of the overlay asset. List item i sets it to i + 1, and loadOverlay builds
	 * the file name from it.
	 */
	private int overlayIndex = 1;
	/**
	 * Opacity of tipsLayer, from 0 to 1. Slider progress 50 maps to 0.5.
	 */
	private float overlayAlpha = 0.5f;
	private SeekBar overlayAlphaSlider;

	/**
	 * Set when a save starts, then replaced by the path that saveBitmap returns.
	 */
	private String savedPath = "";
	/**
	 * Becomes true after a save completes. The exit dialog reads it to choose between finishing
	 * right away and saving first.
	 */
	private boolean isSaved = false;

	/**
	 * Styled version of sourceBitmap built by applyEffect. While it is null, flip and rotate
	 * transform only the source; once set, they transform both.
	 */
	private Bitmap effectBitmap;
	/**
	 * Style number from 0 to 4 chosen in the style list. Index 0 matches no case in applyEffect,
	 * so the plain photo is shown.
	 */
	int effectIndex = 0;
	/**
	 * The one sticker in edit mode, kept single by setSelectedSticker.
	 */
	private StickerView selectedSticker;

	/**
	 * Package-private because StyleClickListener reads and moves this highlight.
	 */
	View selectedStyleView;
	private View selectedTipView, selectedMenuView;
	/**
	 * Thumbnails for the overlay list. Item i loads the asset numbered i + 1, so this order must
	 * match the asset numbering.
	 */
	int[] overlayResIds = new int[] { R.drawable.over1, R.drawable.over2,
			R.drawable.over3, R.drawable.over4, R.drawable.over5,
			R.drawable.over6, R.drawable.over7, R.drawable.over8,
			R.drawable.over9, R.drawable.over10, R.drawable.over11,
			R.drawable.over12, R.drawable.over13, R.drawable.over14,
			R.drawable.over15, R.drawable.over16, R.drawable.over17,
			R.drawable.over18, R.drawable.over19, R.drawable.over20,
			R.drawable.over21, R.drawable.over22, R.drawable.over23,
			R.drawable.over24, R.drawable.over25 };

	/**
	 * Start colors for the four color targets. applyColor overwrites the one chosen by
	 * colorTarget.
	 */
	private int textColor = Color.parseColor("#C2185B");
	private int effectColor = Color.parseColor("#C2185B");
	private int blurColor = Color.parseColor("#C2185B");
	private int tipsColor = Color.parseColor("#C2185B");
	/**
	 * Preselected when the picker opens and updated to every color picked, so the picker reopens
	 * on the last choice.
	 */
	private int pickedColor = Color.parseColor("#1E88E5");
	/**
	 * Chooses what applyColor recolors: 0 style frame, 1 blur tint, 2 text, 3 overlay layer. Each
	 * caller sets it just before showColorPicker; the start value 100 matches no case.
	 */
	private int colorTarget = 100;
	/**
	 * Parallel to menuLabels, with 11 entries each. Index i gives the icon and label of menu item
	 * i, and the click switch in populateMenu keys on the same index, so all three must stay in
	 * step.
	 */
	int[] menuIcons = new int[] { R.drawable.ic_fullscreen_white,
			R.drawable.ic_bg_blur, R.drawable.ic_fliter,
			R.drawable.ic_conner, R.drawable.ic_filter, R.drawable.pick_color,
			R.drawable.ic_bg, R.drawable.ic_emoj, R.drawable.ic_text_new,
			R.drawable.ic_flip_h, R.drawable.ic_rotate};
	String[] menuLabels = new String[] { "Full", "Blur", "Style", "Effect",
			"Filter", "Color", "Gradient", "Sticker", "Status", "Flip",
			"Rotate"};
	/**
	 * Tracks which icon and label the Full/Crop item shows. It changes together with cropMode, so
	 * the two stay equal.
	 */
	private boolean fullscreen = false;

	/**
	 * DateFormat patterns for the caption samples in getTextSamples. For example, "HH:mm:ss" at
	 * 9:05:07 gives "09:05:07".
	 */
	private String timeFormat = "HH:mm";
	private String timeAmFormat = "HH:mm a";
	private String timeSecondsFormat = "HH:mm:ss";
	private String dateUsFormat = "MM/dd/yyyy";
	private String dateEuFormat = "dd/MM/yyyy";
	private String dateShortFormat = "MMM dd, yyyy";
	private String dateLongFormat = "MMMM dd, yyyy";
	private String dateFullFormat = "dd MMMM yyyy";
	private String weekdayShortFormat = "EEE";
	private String weekdayFormat = "EEEE";

	/**
	 * Builds one cell for each file in the assets font folder, each drawn in its own typeface.
	 * Tapping a cell closes the list and makes that typeface current for the text input. It runs
	 * from the onRun of the task started in initViews.
	 */
	private void populateFontList() {
		fontList = commentsLayout.findViewById(R.id.llListFont);
		// Integer division comes first here but last for the cells below. With gridSize 210 both
		// give 175, but with 215 this gives 175 while gridSize * 5 / 6 gives 179.
		fontList.getLayoutParams().height = gridSize / 6 * 5;

		for (int fontIndex = 0; fontIndex < listFontAssets().length; fontIndex++) {
			View fontItem = LinearLayout.inflate(this,
					R.layout.row_typeface, null);
			// AssetManager.list returns bare file names, so the folder prefix is added back.
			Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + listFontAssets()[fontIndex]);
			TextView fontView = fontItem.findViewById(R.id.txt_name);
			fontView.setTypeface(typeface);
			fontView.getLayoutParams().height = gridSize * 5 / 6;
			fontView.getLayoutParams().width = gridSize * 5 / 6;
			fontView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideFontList();
					// Later samples and caption taps in the text list use this typeface too.
					fontTypeface = typeface;
					textInput.setTypeface(typeface);
				}
			});
			fontList.addView(fontItem);
		}
	}

	/**
	 * Returns the file names inside the assets font folder, or null when listing throws
	 * IOException.
	 */
	private String[] listFontAssets() {
		try {
			return this.getAssets().list("font");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Finds every panel and sizes it from gridSize, wires the listeners, and fills the menus. It
	 * must run after gridSize and tipsLayer are set in onCreate. styleLayout is looked up before
	 * populateMenu runs, because building menu item 2 opens that panel.
	 */
	private void initViews() {

		LinearLayout llBottom = findViewById(R.id.llBottom);
		llBottom.getLayoutParams().height = gridSize / 6 * 5;

		menuList = findViewById(R.id.llListMenuBot);

		blurBackground = findViewById(R.id.ivBackgroundBlur);

		cropper = findViewById(R.id.ivBackground);
		cropper.getmImageView().setGestureCallback(
				new CropImageView.CropGestureListener() {

					@Override
					public void onImageTouched() {
						// Touching the photo ends sticker editing and closes every panel through
						// clearSelection.
						if(selectedSticker!=null)
						selectedSticker.setInEdit(false);
						clearSelection();
					}

					@Override
					public void onImageChanged() {
					}
				});
		blurLayout = findViewById(R.id.layoutBlur);
		// gridSize + gridSize / 3; for 210 this gives 280.
		blurLayout.getLayoutParams().height = gridSize + gridSize / 3;

		styleLayout = findViewById(R.id.layoutStlye);
		styleLayout.getLayoutParams().height = gridSize + gridSize / 3;

		styleList = styleLayout.findViewById(R.id.llListStyle);

		tipsLayout = findViewById(R.id.layoutTips);
		tipsLayout.getLayoutParams().height = gridSize + gridSize / 5;

		tipsList = tipsLayout.findViewById(R.id.llListTips);

		overlayAlphaSlider = findViewById(R.id.sliderAlphaOver);
		overlayAlphaSlider.getLayoutParams().height = gridSize / 2;
		// The progress is set before the listener is attached, so this does not trigger a
		// callback. The slider starts at the overlay's alpha.
		overlayAlphaSlider.setProgress((int) (overlayAlpha * 100));

		overlayAlphaSlider
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress is divided by 100, so 37 gives alpha 0.37 on the overlay.
						overlayAlpha = progress / (float) 100;
						tipsLayer.setAlpha(overlayAlpha);
					}
				});

		// Comments
		commentsLayout = findViewById(R.id.layoutComments);
		// Four grid units tall, so 840 px when gridSize is 210.
		commentsLayout.getLayoutParams().height = gridSize * 4;

		LinearLayout lltooltext = findViewById(R.id.lltooltext);
		lltooltext.getLayoutParams().height = gridSize / 6 * 5;

		textList = commentsLayout.findViewById(R.id.llListText);
		textInput = findViewById(R.id.edtMain);
		// Starting typeface for captions and text. The asset must exist, since createFromAsset
		// fails otherwise.
		fontTypeface = Typeface.createFromAsset(getAssets(),
				"font/Silent Reaction.ttf");
		// This slider sets the text size: progress is used directly as pixels, so 48 gives 48 px
		// text.
		SeekBar sliderAlphaText = findViewById(R.id.sliderAlphaText);
		sliderAlphaText
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								progress);
					}
				});
		// Set after the listener is attached, so a change fires onProgressChanged and reapplies
		// the size truncated to whole pixels; 42.5 px becomes 42.
		sliderAlphaText.setProgress((int) textInput.getTextSize());
		ImageView imgSetFont = findViewById(R.id.imgSetFont);
		ImageView imgSetColor = findViewById(R.id.imgSetColor);
		ImageView imgSetFinish = findViewById(R.id.imgSetFinish);
		ImageView imgSetCancel = findViewById(R.id.imgSetCancel);

		// These buttons, Save and Back all go to the onClick switch of this activity.
		imgSetFont.setOnClickListener(this);
		imgSetColor.setOnClickListener(this);
		imgSetFinish.setOnClickListener(this);
		imgSetCancel.setOnClickListener(this);
		Button btnSave = findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		ImageView imgBack = findViewById(R.id.btnBackMain);
		imgBack.setOnClickListener(this);
		// Stay hidden until loadImage decodes a photo.
		blurBackground.setVisibility(View.GONE);
		cropper.setVisibility(View.GONE);

		populateMenu();
		populateStyleList();
		populateTipsList();
		initBlurSeekBar();
		showProgress("Genareting photo ...");
		// populateFontList runs in onRun. onDone then builds the sample captions and hides the
		// progress shown just above.
		runWithProgress(new TaskCallback() {
			@Override
			public void onDone() {
				populateTextList();
			hideProgress();
			}

			@Override
			public void onRun(boolean canceled) {
				populateFontList();
			}
		});
		showBanner(R.id.llBottomAds, e.m,
				new com.google.android.gms.ads.b_2());
		// Created once here and reused by each onBackPressed.
		exitDialog = new ExitDialog(this);
		saveFile();
	}

	/**
	 * Builds the 11 bottom items. Item 2 (Style) starts highlighted with its panel open. Tapping
	 * the highlighted item does nothing. Actions run only when a photo is loaded, but for panel
	 * items the highlight moves either way.
	 */
	public void populateMenu() {
		for (int i = 0; i < menuIcons.length; i++) {
			View view = LinearLayout.inflate(this, R.layout.item_menu,
					null);
			ImageView bgImg = view.findViewById(R.id.imgBg);
			// Six items span the screen width, so 1080 px gives 180 px per item.
			bgImg.getLayoutParams().width = AppConstants.screenWidth / 6;
			bgImg.getLayoutParams().height = gridSize / 6 * 5;
			ImageView imgStyle = view
					.findViewById(R.id.imgStyle);
			imgStyle.setImageResource(menuIcons[i]);
			imgStyle.getLayoutParams().width = AppConstants.screenWidth / 6;
			imgStyle.getLayoutParams().height = gridSize / 6 * 4;
			final TextView txtNumber = view
					.findViewById(R.id.txtNumber);
			txtNumber.getLayoutParams().width = AppConstants.screenWidth / 6;
			txtNumber.getLayoutParams().height = gridSize / 6 * 2;
			txtNumber.setTextColor(Color.WHITE);
			txtNumber.setText(menuLabels[i]);
			// Start state: the Style panel is open and its item highlighted, matching case 2
			// below.
			if (i == 2) {
				setStyleLayoutVisibility(View.VISIBLE);
				selectedMenuView = view;
				view.findViewById(R.id.imgBg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.colorPrimaryDark));
			}
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null selection means clearSelection emptied it. Adopting this view gives
					// the highlight code below a non-null view to reset.
					if (selectedMenuView == null) {
						selectedMenuView = view;
					} else if (selectedMenuView == view) {
						return;
					}
					if (sourceBitmap != null) {
						switch (position) {
						case 0:
							toggleCrop();
							// The label names what the next tap gives. The first tap calls
							// showFull and relabels the item "Crop".
							if (!fullscreen) {
								imgStyle.setImageResource(R.drawable.ic_fullscreen_exit_white);
								txtNumber.setText("Crop");
							} else {
								imgStyle.setImageResource(R.drawable.ic_fullscreen_white);
								txtNumber.setText("Full");
							}
							fullscreen = !fullscreen;
							break;
						case 1:
							setBlurLayoutVisibility(View.VISIBLE);
							hideStyleLayout();
							hideTipsLayout();
							hideCommentsLayout();
							resetEmojiState();
							break;
						case 2:
							setStyleLayoutVisibility(View.VISIBLE);
							hideBlurLayout();
							hideTipsLayout();
							hideCommentsLayout();
							resetEmojiState();
							break;
						case 3:
							setTipsVisibility(View.VISIBLE);
							hideBlurLayout();
							hideStyleLayout();
							hideCommentsLayout();
							resetEmojiState();
							break;
						case 4:
							openFilter();
							break;
						case 5:
							// Target 1 sends the picked color to the blur tint.
							colorTarget = 1;
							showColorPicker();
							break;
						case 6:
							// Gradient shows the list in background mode and Sticker in sticker
							// mode. Both flags are set before either update runs.
							stickerListHidden = true;
							backgroundListHidden = false;
							// The hide call runs first and the show call last, so the list ends up
							// shown. Here stickerListHidden is true, so updateStickerList hides the
							// list, then updateBackgroundList shows it with showList(false).
							updateStickerList();
							updateBackgroundList();
							hideStyleLayout();
							hideTipsLayout();
							hideCommentsLayout();
							hideBlurLayout();
							break;
						case 7:
							stickerListHidden = false;
							backgroundListHidden = true;
							// This is the mirror of the Gradient case: updateBackgroundList hides
							// first, then updateStickerList calls showList(true). Swapping the two
							// calls would leave the list hidden.
							updateBackgroundList();
							updateStickerList();
							hideStyleLayout();
							hideTipsLayout();
							hideCommentsLayout();
							hideBlurLayout();
							break;
						case 8:
							setCommentsVisibility(View.VISIBLE);
							hideBlurLayout();
							hideStyleLayout();
							hideTipsLayout();
							resetEmojiState();
							break;
						case 9: {
							flipHorizontal();
							break;
						}
						case 10: {
							rotate90();
							break;
						}
						default:
							break;
						}
					}
					// Only panel-opening items stay highlighted
					if (position != 5 && position != 4 && position != 9 && position != 10 && position != 0) {
						// Switching panels takes any sticker out of edit mode.
						if(selectedSticker!=null)
						selectedSticker.setInEdit(false);
						// selectedMenuView is the previous item here, or this same item if it was
						// just adopted above; then it is reset and highlighted again.
						selectedMenuView.findViewById(R.id.imgBg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.colorPrimary));
						selectedMenuView = view;
						selectedMenuView.findViewById(R.id.imgBg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.colorPrimaryDark));
					}
				}
			});
			menuList.addView(view);
		}
		menuList.invalidate();

	}

	/**
	 * Turns the picture 90 degrees with AppConstants.rotateBitmap. Before any style, only
	 * sourceBitmap turns and is shown. Afterwards the source and the styled copy both turn, so a
	 * later applyEffect starts from the rotated source, and the styled copy is shown.
	 */
	private void rotate90() {
		Bitmap bitmap;
		if (this.effectBitmap == null) {
			if (sourceBitmap == null)
				return;
			bitmap =AppConstants.rotateBitmap(
					this.sourceBitmap, 90.0F);
			this.sourceBitmap = bitmap;
		} else {
			this.sourceBitmap =AppConstants.rotateBitmap(
					this.sourceBitmap, 90.0F);
			bitmap =AppConstants.rotateBitmap(
					this.effectBitmap, 90.0F);
			this.effectBitmap = bitmap;
		}
		cropper.setImageBitmap(bitmap);
	}

	/**
	 * Mirrors the picture with AppConstants.flipBitmap, following the same one-or-two-bitmap rule
	 * as rotate90.
	 */
	private void flipHorizontal() {
		Bitmap bitmap;
		if (this.effectBitmap == null) {
			if (sourceBitmap == null)
				return;
			bitmap =AppConstants
					.flipBitmap(this.sourceBitmap);
			this.sourceBitmap = bitmap;
		} else {
			this.sourceBitmap =AppConstants
					.flipBitmap(this.sourceBitmap);
			bitmap =AppConstants
					.flipBitmap(this.effectBitmap);
			this.effectBitmap = bitmap;
		}
		cropper.setImageBitmap(bitmap);
	}

	/**
	 * Alternates between showFull and showCropped on the cropper, starting with showFull.
	 */
	private void toggleCrop() {
		if (!cropMode){
			cropper.showFull();
		}else{
			cropper.showCropped();
		}
	
		cropMode = !cropMode;
	}

	/**
	 * The first item opens the color picker for the frame color (target 0). Five style items
	 * numbered 0 to 4 follow; 0 is labelled "N" and starts selected. In this list and the overlay
	 * and text lists, colorPrimary marks the selected item and colorPrimaryDark the rest, the
	 * reverse of the bottom menu.
	 */
	private void populateStyleList() {
		View view = LinearLayout.inflate(this, R.layout.item_style, null);
		ImageView bgImg = view.findViewById(R.id.imgBg);
		bgImg.getLayoutParams().width = AppConstants.screenWidth / 6;
		bgImg.getLayoutParams().height = gridSize + gridSize / 3;
		ImageView imgStyle = view.findViewById(R.id.imgStyle);
		imgStyle.setImageResource(R.drawable.ic_set_color);
		imgStyle.getLayoutParams().width = AppConstants.screenWidth / 6;
		imgStyle.getLayoutParams().height = gridSize;
		final TextView txtNumber = view
				.findViewById(R.id.txtNumber);
		txtNumber.setVisibility(View.GONE);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				colorTarget = 0;
				showColorPicker();
			}
		});
		styleList.addView(view);
		for (int i = 0; i < 5; i++) {
			View viewItem = LinearLayout.inflate(this, R.layout.item_style, null);
			ImageView bgImgItem = viewItem.findViewById(R.id.imgBg);
			bgImgItem.getLayoutParams().width = AppConstants.screenWidth / 6;
			bgImgItem.getLayoutParams().height = gridSize + gridSize / 3;
			ImageView imgStyleItem = viewItem
					.findViewById(R.id.imgStyle);
			imgStyleItem.getLayoutParams().width = AppConstants.screenWidth / 6;
			imgStyleItem.getLayoutParams().height = gridSize;
			TextView txtNumberItem = viewItem
					.findViewById(R.id.txtNumber);
			txtNumberItem.getLayoutParams().width = AppConstants.screenWidth / 6;
			txtNumberItem.getLayoutParams().height = gridSize;
			// Labels are the style numbers, except that 0 is relabelled "N" just below.
			txtNumberItem.setText("" + i);
			if (i == 0) {
				txtNumberItem.setText("N");
				selectedStyleView = viewItem;
				viewItem.findViewById(R.id.imgBg).setBackgroundColor(
						getResources().getColor(R.color.colorPrimary));
			}
			// Each item hands its number to StyleClickListener, which stores it as effectIndex.
			viewItem.setOnClickListener(new StyleClickListener(this, viewItem,i));
			styleList.addView(viewItem);

		}

		styleList.invalidate();

	}

	/**
	 * Returns 13 captions: three fixed strings, then ten renderings of the current time. A slot
	 * keeps the previous slot's text when its guard field is null, because time is not reset
	 * between formats.
	 */
	private String[] getTextSamples() {
		String time = null;
		String[] textSamples;
		// One timestamp feeds every format, so the clock cannot tick over between slots.
		long ctms = System.currentTimeMillis();
		textSamples = new String[13];
		textSamples[0] = "2016";
		textSamples[1] = "Merry Christmas";
		textSamples[2] = "Happy New year";
		if (timeFormat != null)
			time = DateFormat.format(timeFormat, new Date(ctms)).toString();
		textSamples[3] = time;
		if (timeAmFormat != null)
			time = DateFormat.format(timeAmFormat, new Date(ctms)).toString();
		textSamples[4] = time;
		if (timeSecondsFormat != null)
			time = DateFormat.format(timeSecondsFormat, new Date(ctms))
					.toString();
		textSamples[5] = time;
		if (dateUsFormat != null)
			time = DateFormat.format(dateEuFormat, new Date(ctms)).toString();
		textSamples[6] = time;
		if (dateUsFormat != null)
			time = DateFormat.format(dateUsFormat, new Date(ctms)).toString();
		textSamples[7] = time;
		if (dateShortFormat != null)
			time = DateFormat.format(dateShortFormat, new Date(ctms)).toString();
		textSamples[8] = time;
		if (dateLongFormat != null)
			time = DateFormat.format(dateLongFormat, new Date(ctms)).toString();
		textSamples[9] = time;
		if (dateFullFormat != null)
			time = DateFormat.format(dateFullFormat, new Date(ctms)).toString();
		textSamples[10] = time;
		if (weekdayShortFormat != null)
			time = DateFormat.format(weekdayShortFormat, new Date(ctms))
					.toString();
		textSamples[11] = time;
		if (weekdayFormat != null)
			time = DateFormat.format(weekdayFormat, new Date(ctms)).toString();
		textSamples[12] = time;
		return textSamples;
	}

	/**
	 * Highlighted caption in the text list; null until the first tap.
	 */
	private View selectedTextView;

	/**
	 * Adds one item per caption from getTextSamples, drawn in fontTypeface as it is when the list
	 * is built. Tapping an item copies the caption into textInput and reapplies the current
	 * typeface.
	 */
	private void populateTextList() {
		String[] textSamples = getTextSamples();
		for (int i = 0; i < textSamples.length; i++) {

			final View view = LinearLayout.inflate(this, R.layout.item_text, null);

			ImageView bgImg = view.findViewById(R.id.imgBg);
			bgImg.getLayoutParams().height = gridSize / 6 * 5;
			TextView txtNumber = view.findViewById(R.id.txtNumber);
			txtNumber.getLayoutParams().height = gridSize / 6 * 5;

			txtNumber.setText(textSamples[i]);
			txtNumber.setTypeface(fontTypeface);

			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedTextView == null) {
						selectedTextView = view;
					} else if (selectedTextView == view) {
						return;
					}
					// Reset the old highlight, then move it; when the selection was just adopted
					// this is the same view.
					selectedTextView
							.findViewById(R.id.imgBg)
							.setBackgroundColor(
									getResources().getColor(
											R.color.colorPrimaryDark));
					selectedTextView = view;
					selectedTextView.findViewById(R.id.imgBg)
							.setBackgroundColor(
									getResources().getColor(
											R.color.colorPrimary));

					textInput.setText(textSamples[position]);
					textInput.setTypeface(fontTypeface);
				}
			});
			textList.addView(view);

		}
	}

	/**
	 * A leading "none" item hides tipsLayer. Then comes one item per entry in overlayResIds, which
	 * shows the layer and loads that overlay. Both kinds share selectedTipView, so only one is
	 * highlighted; no item starts highlighted.
	 */
	private void populateTipsList() {
		final View view = LinearLayout.inflate(this, R.layout.item_style, null);
		ImageView bgImg = view.findViewById(R.id.imgBg);
		bgImg.getLayoutParams().width = AppConstants.screenWidth / 6;
		bgImg.getLayoutParams().height = gridSize + gridSize / 3;
		ImageView imgStyle = view.findViewById(R.id.imgStyle);
		imgStyle.setImageResource(R.drawable.no_image_grid);
		imgStyle.getLayoutParams().width = AppConstants.screenWidth / 6;
		imgStyle.getLayoutParams().height = gridSize;
		final TextView txtNumber = view
				.findViewById(R.id.txtNumber);
		txtNumber.setVisibility(View.GONE);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedTipView == null) {
					selectedTipView = view;
				} else if (selectedTipView == view) {
					return;
				}
				selectedTipView
						.findViewById(R.id.imgBg)
						.setBackgroundColor(
								getResources().getColor(
										R.color.colorPrimaryDark));
				selectedTipView = view;
				selectedTipView.findViewById(R.id.imgBg)
						.setBackgroundColor(
								getResources()
										.getColor(R.color.colorPrimary));

				// The layer is hidden rather than cleared, so picking an overlay later shows it
				// again at the current alpha.
				tipsLayer.setVisibility(View.GONE);
			}
		});
		tipsList.addView(view);

		for (int i = 0; i < overlayResIds.length; i++) {
			final View viewItem = LinearLayout.inflate(this, R.layout.item_style,
					null);
			ImageView bgImgItem = viewItem
					.findViewById(R.id.imgBg);
			bgImgItem.getLayoutParams().width = AppConstants.screenWidth / 6;
			bgImgItem.getLayoutParams().height = gridSize + gridSize / 3;
			ImageView imgStyleItem = viewItem
					.findViewById(R.id.imgStyle);
			imgStyleItem.setImageResource(overlayResIds[i]);
			imgStyleItem.getLayoutParams().width = AppConstants.screenWidth / 6;
			imgStyleItem.getLayoutParams().height = gridSize;
			TextView txtNumberItem = viewItem
					.findViewById(R.id.txtNumber);
			txtNumberItem.setVisibility(View.GONE);
			final int position = i;
			viewItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedTipView == null) {
						selectedTipView = viewItem;
					} else if (selectedTipView == viewItem) {
						return;
					}
					selectedTipView.findViewById(R.id.imgBg)
							.setBackgroundColor(
									getResources().getColor(
											R.color.colorPrimaryDark));
					selectedTipView = viewItem;
					selectedTipView.findViewById(R.id.imgBg)
							.setBackgroundColor(
									getResources().getColor(
											R.color.colorPrimary));

					tipsLayer.setVisibility(View.VISIBLE);
					// Position 0 loads asset 1, because the "none" item is outside this loop and i
					// counts only overlays.
					overlayIndex = position + 1;
					loadOverlay(overlayIndex);
				}
			});
			tipsList.addView(viewItem);
		}
	}

	/**
	 * Returns RESULT_OK with an empty intent to the caller before closing.
	 */
	private void finishWithResult() {
		Intent resultIntent = new Intent();
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppConstants.initialize runs before anything reads its screen sizes. requestWindowFeature
		// must come before setContentView, or Android rejects it.
		AppConstants.initialize(this);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView (R.layout.activity_edit);
		// Worked example in the gridSize field comment: 1080x1920 gives 210.
		gridSize = (AppConstants.screenHeight / 2 - AppConstants.screenWidth / 2) / 2;

		app = (MyApplication) getApplicationContext();
		mainLayout = findViewById(R.id.rlMainALl);
		// mainLayout is a square as wide as the screen; saveImage draws this layout.
		mainLayout.getLayoutParams().width = AppConstants.screenWidth;
		mainLayout.getLayoutParams().height = AppConstants.screenWidth;

		mainContainer = findViewById(R.id.rlMain);
		tipsLayer = findViewById(R.id.rlTips);
		// Overlay 1 is loaded before initViews, so tipsLayer already has a background and alpha.
		loadOverlay(overlayIndex);
		initViews();
		// Must come after initViews and before any list update, since the hide branches of the
		// update methods use the field set here.
		addEmojiFragment();
		prepareScreen();
		// Runs last, once every view it shows or fills exists.
		loadIntentImage();
	}

	/**
	 * Hands sourceBitmap over through the application object and waits for request code 245, which
	 * onActivityResult handles.
	 */
	private void openFilter() {
		Intent intent = new Intent(this, FilterActivity.class);
		app.setPrimaryBitmap(sourceBitmap);
		startActivityForResult(intent, 245);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * With no intent or no path extra, nothing loads and the photo views stay hidden.
	 */
	private void loadIntentImage() {
		Intent intent = getIntent();
		if(intent!=null){
			String path = intent.getStringExtra(MainActivity.EXTRA_IMAGE_PATH);
			if(path!=null){
				loadImage(path);
			}
		}
	}

	/**
	 * Only a RESULT_OK from the filter screen (245) is handled. The filtered bitmap becomes the
	 * source, the current style is rebuilt from it, originalBitmap is refreshed, and the blur is
	 * redone from a half-size copy. applyEffect must follow the source update, or the style would
	 * show the unfiltered photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 245) {
				sourceBitmap = app.getPrimaryBitmap();
				cropper.setImageBitmap(sourceBitmap);
				applyEffect(effectIndex);
				originalBitmap =BitmapUtils
						.copyBitmap(sourceBitmap);
				Bitmap temp = BitmapUtils
						.scaleDown(copyOriginalBitmap(),
								2);
				blurBackground.setImageBitmap(Blur.fastBlur(
						temp, blurRadius, true));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Exit closes without saving. Save closes with RESULT_OK if already saved; otherwise it
		// starts a save that ends on the preview screen.
		ExitListener listener = new ExitListener() {
			@Override
			public void onExit() {
				finish();
			}

			@Override
			public void onSave() {
				if (isSaved) {
					finishWithResult();
					finish();
				} else {
					saveImage ("SAVE");
				}
			}
		};
		exitDialog.setSaved(isSaved);
		exitDialog.setExitListener(listener);
		exitDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSetFont:
			setFontListVisibility(View.VISIBLE);
			break;

		case R.id.imgSetColor:
			// Target 2 sends the picked color to the text input.
			colorTarget = 2;
			showColorPicker();
			break;
		case R.id.imgSetFinish:
			addTextSticker();
			// falls through: finishing also closes the panels
		case R.id.imgSetCancel:
			clearSelection();
			break;
		case R.id.btnBackMain:
			// The back button shows the same exit dialog as the system back key.
			onBackPressed();
			break;
		case R.id.btnSave:
			saveImage ("SAVE");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a PNG path from the external storage root, folder and prefix plus the current
	 * milliseconds, and takes the selected sticker out of edit mode before drawing. onRun draws
	 * mainLayout and saves it. onDone marks the photo saved, refreshes the gallery and, once
	 * runWhenReady fires, opens PreviewActivity for "SAVE" or the share screen for any other
	 * action.
	 */
	private void saveImage (final String action) {
		showProgress("Saving photo ...");
		savedPath = Environment.getExternalStorageDirectory()
				+ AppConstants.folderName +"/"+ AppConstants.fileNamePrefix
				+ System.currentTimeMillis() + ".png";
		if (selectedSticker != null) {
			selectedSticker.setInEdit(false);
		}
		runWithProgress(new TaskCallback() {

			@Override
			public void onDone() {
				isSaved = true;
				refreshGallery(savedPath);
				runWhenReady(new BaseActivity.ReadyListener() {

					@Override
					public void onReady() {
						hideProgress();
						if (action.equals ("SAVE")){
							Intent intent = new Intent(EditActivity.this, PreviewActivity.class);
							intent.putExtra(AppConstants.extraPath, savedPath);
							startActivity(intent);
						}else{
							shareImage(savedPath, getString(R.string.app_name), AppConstants.shareUrlPrefix+ getPackageName(), AppConstants.shareText);
						}

					}
				});
			}

			@Override
			public void onRun(boolean canceled) {
				// Width comes from mainContainer and height from mainLayout. ARGB_8888 takes 4
				// bytes per pixel, so 1080x1080 needs about 4.7 MB.
				Bitmap bitmap = Bitmap.createBitmap(mainContainer.getWidth(),
						mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				mainLayout.draw(canvas);
				// The path saveBitmap returns is the one given to the gallery and to the next
				// screen.
				savedPath = saveBitmap(savedPath, bitmap);
			}
		});
	}

	/**
	 * Loads overlayAssetPath + "over" + i + ".png"; for example, i = 3 loads over3.png. It resets
	 * the alpha and sets the bitmap as the tipsLayer background through the setter for this API
	 * level.
	 */
	private void loadOverlay(int i) {
		String overAsset = AppConstants.overlayAssetPath + "over" + i + ".png";
		Bitmap bitmap = ((BitmapDrawable) AppConstants.loadAssetDrawable(this,
				overAsset)).getBitmap();
		tipsLayer.setAlpha(overlayAlpha);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundCompat(tipsLayer, bitmap);
		} else {
			setBackgroundLegacy(tipsLayer, bitmap);
		}
	}

	/**
	 * Rebuilds effectBitmap from Bitmap.createBitmap(sourceBitmap), not from the previous effect,
	 * so styles do not stack. Indexes 1 to 4 each go through a different AppConstants helper; 3
	 * and 4 use effectColor with sizes 20 and 10. Any other index shows the plain result. Callers
	 * check that sourceBitmap is non-null first.
	 */
	final void applyEffect(int index) {
		this.effectBitmap =Bitmap
				.createBitmap(this.sourceBitmap);
		switch (index) {
		case 1:
			this.effectBitmap =AppConstants.drawRoundedFrame(
					this.effectBitmap, this.effectBitmap.getHeight(),
					this.effectBitmap.getWidth(), getResources().getColor(R.color.app_black), 5, 5, 5);
			break;
		case 2:
			this.effectBitmap =AppConstants.drawShapeStyle(
					this.effectBitmap);
			break;
		case 3:
			this.effectBitmap =AppConstants.drawShadowFrame(
					this.effectBitmap, 20, this.effectColor);
			break;
		case 4:
			this.effectBitmap =AppConstants.drawColorFrame(
					this.effectBitmap, 10, this.effectColor);
			break;
		}
		this.cropper.setImageBitmap(this.effectBitmap);
	}

	/**
	 * Each hide helper acts only on a panel that is VISIBLE; an INVISIBLE panel is left as it is.
	 */
	public void hideStyleLayout() {
		if (this.styleLayout.getVisibility() == View.VISIBLE) {
			setStyleLayoutVisibility(View.GONE);
		}
	}

	public void hideCommentsLayout() {
		if (this.commentsLayout.getVisibility() == View.VISIBLE) {
			setCommentsVisibility(View.GONE);
		}
	}

	public void hideTipsLayout() {
		if (tipsLayout.getVisibility() == View.VISIBLE) {
			setTipsVisibility(View.GONE);
		}
	}

	/**
	 * The tag "Emoji" must match the lookups in updateBackgroundList and updateStickerList. Those
	 * lookups replace the emojiFragment field.
	 */
	public void addEmojiFragment() {
		this.emojiFragment = new EmojiFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fgEdit, this.emojiFragment, "Emoji");
		transaction.show(this.emojiFragment);
		transaction.commit();
	}

	/**
	 * Captures textInput as a bitmap and adds it as a new, selected sticker that fills
	 * mainContainer. Empty text does nothing. The background, cursor, selection, error and
	 * composing text are cleared first, so only the text is drawn into the capture.
	 */
	public void addTextSticker() {
		if (textInput.getText().toString().length() == 0)
			return;
		textInput.setBackgroundColor (getResources ()
				.getColor(R.color.app_tranparent));
		textInput.setCursorVisible(false);
		textInput.setSelectAllOnFocus(false);
		textInput.setError(null);
		textInput.setSelected(false);
		textInput.clearComposingText();
		// Sized from the view's current width and height, then laid out at the origin so draw
		// paints within the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(textInput.getWidth(),
							textInput.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		textInput.layout(0, 0, textInput.getWidth(),
				textInput.getHeight());
		textInput.draw (canvas);

		final StickerView stickerView = new StickerView(this, false);
		stickerView.setImage(bitmap, DisplayUtils.getDisplayInfo(this));
		final LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mainContainer.addView (stickerView, lp);

		// Keeps the sticker view so the listener can remove it later.
		final StickerHolder holder = new StickerHolder(stickerView, bitmap);
		setSelectedSticker(stickerView);

		stickerView.setOperationListener(new StickerView.StickerOperationListener() {

			@Override
			public void onDelete() {
				mainContainer.removeView(holder.stickerView);
			}

			@Override
			public void onSelect(StickerView newSticker) {
				// Moves edit mode from the current sticker to the tapped one.
				selectedSticker.setInEdit(false);
				selectedSticker = newSticker;
				selectedSticker.setInEdit(true);
			}

			@Override
			public void onBringToFront(StickerView newSticker) {
				// Removing and re-adding puts the sticker last among the children, so it draws
				// above the others.
				mainContainer.removeView(holder.stickerView);
				mainContainer.addView(newSticker, lp);
			}
		});
	}

	/**
	 * Used when the blur radius is 0: it shows an unblurred half-size copy of originalBitmap and
	 * does nothing when there is none.
	 */
	public void updateBlurBackground (){
		Bitmap temp = BitmapUtils.scaleDown(copyOriginalBitmap(),
				2);
		if(temp!=null)
		blurBackground.setImageBitmap(temp);
	}

	/**
	 * Opens the palette with pickedColor preselected and custom input turned off. The choice
	 * arrives in onColorSelection, which routes it by the colorTarget the caller set.
	 */
	public void showColorPicker (){
		ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.color_palette);
		builder.titleSub(R.string.colors);
		builder.preselect(pickedColor);
		builder.allowUserColorInput(false);
		builder.show(EditActivity.this);
	}

	@Override
	public void onColorChooserDismissed(ColorChooserDialog colorChooserDialog) {

	}

	@Override
	public void onColorSelection(ColorChooserDialog dialog, int color) {
		// Stores the color so the next picker opens on it, then applies it to the current target.
		pickedColor = color;
		applyColor(this.pickedColor, this.colorTarget);
	}

	/**
	 * Loads the sticker asset stickerAssetPath + name + (id + 1), so id 0 loads name1.png, and
	 * adds it as the selected sticker. On any exception the error is logged and no sticker is
	 * added. Unlike text stickers, each action here first closes the panels through
	 * clearSelection.
	 */
	public void addStickerView(String name, int id) {
		StickerView sv = new StickerView(this);
		Bitmap bitmap;
		try {
			Drawable drawable = AppConstants.loadAssetDrawable(
					this, AppConstants.stickerAssetPath+ name + (id + 1) + ".png");
			bitmap = BitmapUtils.resizeToMax(
					((BitmapDrawable) drawable).getBitmap(),
					Math.max(AppConstants.screenHeight, AppConstants.screenHeight));
			sv.setImage(bitmap, DisplayUtils.getDisplayInfo(this));
			final LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainContainer.addView(sv, lp);

			final StickerHolder holder = new StickerHolder(sv, bitmap);
			setSelectedSticker(sv);
			sv.setOperationListener(new StickerView.StickerOperationListener() {

				@Override
				public void onDelete() {
					clearSelection();
					mainContainer.removeView(holder.stickerView);
				}

				@Override
				public void onSelect(StickerView newSticker) {
					clearSelection();
					selectedSticker.setInEdit(false);
					selectedSticker = newSticker;
					selectedSticker.setInEdit(true);
				}

				@Override
				public void onBringToFront(StickerView newSticker) {
					clearSelection();
					mainContainer.removeView(holder.stickerView);
					mainContainer.addView(newSticker, lp);
				}
			});
		} catch (Exception e) {
			Log.d(TAG, "-- error resize bitmap  in addStickerView function");
		}
	}

	/**
	 * Replaces the blurred photo with background asset path + (id + 1) and sets a transparent
	 * color filter, so an earlier tint does not show on it.
	 */
	public void setBlurBackgroundFromAsset(String path, int id) {
		String drawable = AppConstants.backgroundAssetPath + (path + (id + 1)) + ".png";
		Bitmap bitmap = ((BitmapDrawable) AppConstants.loadAssetDrawable(this,
				drawable)).getBitmap();
		blurBackground.setColorFilter(0);
		blurBackground.setImageBitmap(bitmap);
	}

	/**
	 * Decodes at half resolution (inSampleSize 2 turns 4000x3000 into 2000x1500), then passes the
	 * result through BitmapUtils.scaleDown with factor 2. It gives the result to the application
	 * object, shows the photo views and builds the blur from a copy scaled down by 10. If decoding
	 * fails, a toast is shown and the views stay hidden.
	 */
	public void loadImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if(bitmap!=null){
			sourceBitmap = BitmapUtils
					.scaleDown(bitmap, 2);
			// Recycle the decoded bitmap only when scaleDown returned a different one, since
			// sourceBitmap may be this same object.
			if(bitmap!=sourceBitmap)
				bitmap.recycle();
			app.setSecondaryBitmap(sourceBitmap);
			blurBackground.setVisibility(View.VISIBLE);
			cropper.setVisibility(View.VISIBLE);
			cropper.setImageBitmap(sourceBitmap);
			originalBitmap =BitmapUtils
					.copyBitmap(sourceBitmap);
			Bitmap temp = BitmapUtils.scaleDown(copyOriginalBitmap(), 10);
			blurBackground.setImageBitmap(Blur.fastBlur(
					temp, blurRadius, true));
		}else{
			Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
		}

	}

	public void setBlurColorFilter(int color) {
		blurBackground.setColorFilter(color);
	}

	/**
	 * Blurs a half-size copy of originalBitmap with the blurRadius field. value only decides
	 * whether the result is shown: 0 leaves the current image.
	 */
	public void applyBlur(int value) {
		Bitmap tempBitmap = BitmapUtils.scaleDown(copyOriginalBitmap(), 2);
		if(tempBitmap!=null){
			tempBitmap = Blur.fastBlur(tempBitmap, this.blurRadius, true);
			if (!(tempBitmap == null || tempBitmap.isRecycled()) && value != 0)
				blurBackground.setImageBitmap(tempBitmap);
		}
	}

	public void setFontListVisibility(int visibility) {
		fontList.setVisibility(visibility);
	}

	/**
	 * The label follows the thumb on every step, but the blur is rebuilt only on release, once per
	 * drag. Radius 0 shows the unblurred copy; any other value blurs. Both clear the tint, and
	 * nothing happens before a photo loads.
	 */
	private void initBlurSeekBar() {
		SeekBar seekBar = findViewById(R.id.seekbarBlur);
		final TextView textView = findViewById(R.id.tvBlur);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				blurRadius = seekBar.getProgress();
				if (originalBitmap != null) {
					blurBackground.setColorFilter(0);
					if (blurRadius <= 0) {
						updateBlurBackground();
					} else {
						applyBlur(blurRadius);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				textView.setText("Blur: " + progress + "%");
			}
		});
	}

	public void setBlurLayoutVisibility(int visibility) {
		blurLayout.setVisibility(visibility);
	}

	public void setStyleLayoutVisibility(int visibility) {
		styleLayout.setVisibility(visibility);
	}

	public void setCommentsVisibility(int visibility) {
		commentsLayout.setVisibility(visibility);
	}

	public void setTipsVisibility(int visibility) {
		// The opacity slider shows and hides together with the overlay panel.
		tipsLayout.setVisibility(visibility);
		overlayAlphaSlider.setVisibility(visibility);
	}

	/**
	 * Shows the list with the gradient backgrounds only when backgroundListHidden is false;
	 * otherwise hides it. The fragment is looked up again by the "Emoji" tag from addEmojiFragment.
	 */
	public void updateBackgroundList() {
		// The show branch looks the fragment up again by tag; the hide branch uses the field as
		// last set.
		if (!this.backgroundListHidden) {
			this.emojiFragment = (EmojiFragment) getSupportFragmentManager()
					.findFragmentByTag("Emoji");
			this.emojiFragment.showList(false);
		} else {
			this.emojiFragment.hideList();
		}
	}

	/**
	 * Shows the list with the stickers only when stickerListHidden is false; otherwise hides it.
	 * Callers set both flags first, and the update called last decides the final state.
	 */
	public void updateStickerList() {
		if (!this.stickerListHidden) {
			this.emojiFragment = (EmojiFragment) getSupportFragmentManager()
					.findFragmentByTag("Emoji");
			this.emojiFragment.showList(true);
		} else {
			this.emojiFragment.hideList();
		}	}

	/**
	 * Unknown targets are ignored. Target 0 reapplies the current style so the new frame color
	 * shows at once; without a photo it only keeps the color.
	 */
	private void applyColor(int color, int target) {
		switch (target) {
		case 0:
			this.effectColor = color;
			if (sourceBitmap != null)
				applyEffect(effectIndex);
			break;
		case 1:
			this.blurColor = color;
			setBlurColorFilter(this.blurColor);
			break;
		case 2:
			this.textColor = color;
			this.textInput.setTextColor(color);
			break;
		// Replaces the overlay layer's background with a flat color and reapplies overlayAlpha.
		case 3:
			this.tipsColor = color;
			this.tipsLayer.setBackgroundColor(color);
			tipsLayer.setAlpha(overlayAlpha);
			break;
		}
	}

	/**
	 * Returns a mutable copy of originalBitmap in the same config, or null before a photo loads;
	 * blur paths change this copy, never the original.
	 */
	protected Bitmap copyOriginalBitmap (){
		if(originalBitmap==null)
			return null;
		return originalBitmap.copy(originalBitmap.getConfig (), true);
	}

	/**
	 * For API levels below 16, where View.setBackground does not exist.
	 */
	private void setBackgroundLegacy(final View view, final Bitmap bitmap) {
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBackgroundCompat(final View view, final Bitmap bitmap) {
		final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		view.setBackground(drawable);
	}

	/**
	 * Does nothing while no menu item is highlighted. Otherwise it resets that highlight and
	 * closes the emoji list, every panel and the font list. The null selection it leaves is
	 * treated as a fresh start by the menu click handler.
	 */
	public void clearSelection() {
		if (selectedMenuView == null)
			return;
		selectedMenuView.findViewById(R.id.imgBg)
				.setBackgroundColor(
						getResources().getColor(
								R.color.colorPrimary));
		selectedMenuView = null;
		// With both flags true, both updates take their hide branch.
		stickerListHidden = true;
		backgroundListHidden = true;
		updateBackgroundList();
		updateStickerList();
		hideBlurLayout();
		hideStyleLayout();
		hideTipsLayout();
		hideCommentsLayout();
		hideFontList();
	}

	/**
	 * With both flags true, both updates take their hideList branch, so the emoji list is closed
	 * whichever mode it was in.
	 */
	public void resetEmojiState() {
		stickerListHidden = true;
		backgroundListHidden = true;
		updateBackgroundList();
		updateStickerList();
	}

	public void hideFontList() {
		if (fontList.getVisibility() == View.VISIBLE) {
			setFontListVisibility(View.GONE);
		}
	}

	public void hideBlurLayout() {
		if (blurLayout.getVisibility() == View.VISIBLE) {
			setBlurLayoutVisibility(View.GONE);
		}
	}

	/**
	 * Keeps at most one sticker in edit mode by taking the previous one out before marking the new
	 * one.
	 */
	private void setSelectedSticker(StickerView selectedSticker) {
		if (this.selectedSticker != null) {
			this.selectedSticker.setInEdit(false);
		}
		this.selectedSticker = selectedSticker;
		this.selectedSticker.setInEdit(true);
	}
}
