/*
 * Builds an offerwall banner row entirely in code and fills it from an OfferwallItem. The static
 * factories choose a size and layout params that suit the parent. The constructor assembles a
 * fixed view tree, scales it by ScreenScale and gives each child a numeric id. bind later finds
 * those children by id to set the thumbnail, title, price pill, action button and badge, and
 * loadThumbnail refreshes only the image. Scale factors are read once in the constructor and
 * reused by both methods, so the tree must be built before either is called.
 */
package com.igaworks.adpopcorn.activity.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.RoundedImageView;
import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ViewUtils;
import com.igaworks.adpopcorn.OfferwallItem;
import com.igaworks.adpopcorn.style.OfferwallStyle;

/**
 * A FrameLayout that stacks the content column above two thin decorative bars, which are placed
 * with top margins rather than a vertical layout.
 */
public class OfferBannerView extends FrameLayout {
	/**
	 * Kept so loadThumbnail can call ImageLoader without a context argument; bind takes its own
	 * context instead.
	 */
	private Context context;
	/**
	 * Captured once at construction. Corner radii, text sizes and image sizes in bind use these
	 * values, not fresh ScreenScale readings.
	 */
	private double widthScale, heightScale;

    /**
     * Large banners get explicit pixel sizes, 618x163 design units, or 600x158 on the large scale
     * when isNative is set. With a width scale of 1.5 the width is 927 px. Other banners pass 0,0
     * so the constructor falls back to its defaults, and they fill their parent.
     */
    public static OfferBannerView createBanner(Context context, boolean isLarge, boolean isRecycle, boolean isNative) {
        OfferBannerView offerBannerView = null;

        if (isLarge) {
            int itemWidth = (int)(618 * ScreenScale.getWidthScale());
            int itemHeight = (int)(163 * ScreenScale.getHeightScale());

            if (isNative) {
                itemWidth = (int)(600 * ScreenScale.getLargeWidthScale());
                itemHeight = (int)(158 * ScreenScale.getLargeHeightScale());
            }

            offerBannerView = new OfferBannerView(context, isLarge,
                    itemWidth,
                    itemHeight);

            // isRecycle picks AbsListView params, the type a list adapter's parent expects;
            // otherwise the banner is meant to sit inside a LinearLayout.
            if (isRecycle) {
                offerBannerView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            } else {
                offerBannerView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            }
        } else {
            offerBannerView = new OfferBannerView(context, isLarge, 0, 0);
            // The non-large path always uses AbsListView params, whatever isRecycle says.
            offerBannerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        return offerBannerView;
    }

    /**
     * Full width, height wrapping the content, for placement inside a FrameLayout.
     */
    public static OfferBannerView createWithTopMargin(Context context, final int topMargin) {
        OfferBannerView offerBannerView = new OfferBannerView(context, false, 0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // FrameLayout params start with a zero margin, so skipping the assignment for 0 gives the
        // same result.
        if (topMargin != 0) {
            params.topMargin = topMargin;
        }

        offerBannerView.setLayoutParams(params);

        return offerBannerView;
    }

	/**
	 * width and height only shape the layout when isLarge is true. A value of 0 means the default
	 * 618x163 design size, scaled.
	 */
	public OfferBannerView(Context context, boolean isLarge, int width, int height) {
		super(context);
		this.context = context;

		widthScale = ScreenScale.getWidthScale();
		heightScale = ScreenScale.getHeightScale();

        if (width == 0) {
            width = (int)(618 * widthScale);
        }

        if (height == 0) {
            height = (int)(163 * heightScale);
        }

		RoundedImageView mainImage;
		ImageView subImage;
		TextView titleView;
		TextView contentView;
		TextView buttonView;
		ImageView mainBorderView;
        ImageView badgeView;
        TextView priceView;

        // Area
        LinearLayout mainView;
        LinearLayout childView1;
        LinearLayout textView;
        LinearLayout rightView;

        // Background Img
        ImageView bottomBarView;
        ImageView bottomMarginView;

		// 상품이미지 프레임
        FrameLayout thumbnailFrameLayout;
        LinearLayout.LayoutParams thumbnailFrameParams;
        FrameLayout.LayoutParams mainImageParams;
        FrameLayout.LayoutParams subImageParams;
        FrameLayout.LayoutParams badgeParams;

        // Vertical column: the content row on top, then a 2-unit divider. In the small case their
        // heights, 161 and 2, add up to the 163 used for the column.
        mainView = new LinearLayout(this.context);

        FrameLayout.LayoutParams mainViewParams;
        int contentHeight;

        if (isLarge) {
            mainViewParams = new FrameLayout.LayoutParams(width, height);
            contentHeight = height;
            mainViewParams.gravity = Gravity.TOP;
        } else {
            // Small banners take the parent's width but keep a fixed 163-unit height, so the
            // bottom bars' top margins below line up with its lower edge.
            mainViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(163 * heightScale));
            contentHeight = (int)(163 * heightScale);
        }

        mainView.setLayoutParams(mainViewParams);
        mainView.setOrientation(LinearLayout.VERTICAL);
        // bind and loadThumbnail find children by these numeric ids, so each must stay unique
        // within the tree and match the lookups there. Ids 6, 13 and 14 are set but never looked
        // up.
        mainView.setId(14);

        childView1 = new LinearLayout(this.context);

        if (isLarge) {
            // Two units are taken off so the content row plus the 2-unit divider fill exactly the
            // requested height.
            childView1.setLayoutParams(new LinearLayout.LayoutParams(width, height - (int)(2 * heightScale)));
        } else {
            childView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(161 * heightScale)));
        }

        childView1.setOrientation(LinearLayout.HORIZONTAL);
        childView1.setGravity(Gravity.CENTER_VERTICAL);
        // Id 0 marks this horizontal row. bind fetches it by that id and calls it mainView when
        // setting the white background.
        childView1.setId(0);

        thumbnailFrameLayout = new FrameLayout(this.context);
        // Thumbnail column 148 units wide. The main image's 24-unit left margin plus its 124-unit
        // size fill it exactly.
        thumbnailFrameParams = new LinearLayout.LayoutParams((int)(148 * widthScale), contentHeight);

        if (isLarge) {
            thumbnailFrameParams.rightMargin = (int)(22 * widthScale);
        } else {
            thumbnailFrameParams.rightMargin = (int)(24 * widthScale);
        }

        thumbnailFrameLayout.setLayoutParams(thumbnailFrameParams);

		// Rounded corners with a radius of 20 width-scaled units.
		mainImage = new RoundedImageView(this.context, (int)(20 * widthScale));
        mainImageParams = new FrameLayout.LayoutParams((int)(124 * widthScale), (int)(124 * widthScale));
        mainImageParams.leftMargin = (int)(24 * widthScale);
        mainImageParams.gravity = Gravity.CENTER_VERTICAL;
        mainImage.setLayoutParams(mainImageParams);
		mainImage.setId(1);

        thumbnailFrameLayout.addView(mainImage);

		subImage = new ImageView(this.context);

        // The 74-unit sub image, inset 48, has its centre at 85 units, against 86 for the main
        // image (24 + 62). It is drawn added later, over the thumbnail, and bind shows it only for
        // some campaign types.
        subImageParams = new FrameLayout.LayoutParams((int)(74 * widthScale), (int)(74 * widthScale));
        subImageParams.leftMargin = (int)(48 * widthScale);
        subImageParams.gravity = Gravity.CENTER_VERTICAL;
        subImage.setLayoutParams(subImageParams);
		subImage.setId(2);

        thumbnailFrameLayout.addView(subImage);

        badgeView = new ImageView(this.context);
        // The badge's width follows the width scale but its height follows the height scale.
        // Gravity LEFT with no vertical flag pins it to the frame's top-left corner.
        badgeParams = new FrameLayout.LayoutParams((int)(80 * widthScale), (int)(80 * heightScale));
        badgeParams.gravity = Gravity.LEFT;
        badgeView.setLayoutParams(badgeParams);
        badgeView.setId(9);

        thumbnailFrameLayout.addView(badgeView);
        childView1.addView(thumbnailFrameLayout);

        textView = new LinearLayout(this.context);
        // Zero width with weight 1 lets the text column take whatever the row has left. In a large
        // banner the fixed parts total 148+22+15+142+19 = 346 units, leaving 272 of the default
        // 618.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        textView.setOrientation(LinearLayout.VERTICAL);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setId(3);

		titleView = new TextView(this.context);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = (int)(10 * heightScale);
        titleView.setLayoutParams(titleParams);
        titleView.setId(4);

		titleView.setMaxLines(2);
        // Narrows the glyphs to 90% so more of the two-line title fits.
        titleView.setTextScaleX(0.9f);

        textView.addView(titleView);

        LinearLayout subTextLayout = new LinearLayout(this.context);
        subTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        subTextLayout.setGravity(Gravity.CENTER_VERTICAL);

        priceView = new TextView(this.context);
        // Fixed-size pill for the type label. bind gives it a rounded colored background and
        // shrinks the text when the label is long.
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams((int)(110 * widthScale), (int)(40 * heightScale));
        priceParams.rightMargin = (int)(10 * widthScale);
        priceView.setLayoutParams(priceParams);
        priceView.setId(10);
        priceView.setSingleLine();
        priceView.setIncludeFontPadding(false);
        priceView.setGravity(Gravity.CENTER);

        subTextLayout.addView(priceView);

        contentView = new TextView(this.context);

        // Takes the rest of the sub-row after the price pill. bind always hides it, so the pill
        // sits alone.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        contentView.setId(5);
        contentView.setIncludeFontPadding(false);
        contentView.setMaxLines(2);

        subTextLayout.addView(contentView);

        textView.addView(subTextLayout);

        childView1.addView(textView);

        rightView = new LinearLayout(this.context);

        // The right column is exactly as wide as the 142-unit button it holds. Only the right
        // margin differs, 19 units for large and 28 for small.
        LinearLayout.LayoutParams rightViewParams = new LinearLayout.LayoutParams((int)(142 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);

        if (isLarge) {
            rightViewParams.leftMargin = (int)(15 * widthScale);
            rightViewParams.rightMargin = (int)(19 * widthScale);
        } else {
            rightViewParams.leftMargin = (int)(15 * widthScale);
            rightViewParams.rightMargin = (int)(28 * widthScale);
        }

        rightView.setLayoutParams(rightViewParams);
        rightView.setOrientation(LinearLayout.VERTICAL);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setId(6);

		buttonView = new TextView(this.context);
        buttonView.setLayoutParams(new LinearLayout.LayoutParams((int)(142 * widthScale), (int)(64 * heightScale)));
        buttonView.setId(7);
        buttonView.setGravity(Gravity.CENTER);

        rightView.addView(buttonView);

        childView1.addView(rightView);
        mainView.addView(childView1);

        mainBorderView = new ImageView(this.context);
        // A 2-unit light grey divider under the content row.
        mainBorderView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(2* heightScale)));
        mainBorderView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mainBorderView.setId(13);

        mainView.addView(mainBorderView);

        this.addView(mainView);

        bottomBarView = new ImageView(this.context);

        // The bottom bar sits at 163 units, just under the column in the small layout. In a large
        // native banner the column height comes from the large scale, so the two may not meet.
        FrameLayout.LayoutParams bottomBarViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(6 * heightScale));
        bottomBarViewParams.topMargin = (int)(163 * heightScale);
        bottomBarView.setLayoutParams(bottomBarViewParams);
        bottomBarView.setBackgroundColor(Color.parseColor(OfferwallStyle.getThemeColorHex(0)));
        // Both bottom views start hidden; bind decides what becomes visible.
        bottomBarView.setVisibility(View.GONE);
        bottomBarView.setId(11);

        bottomMarginView = new ImageView(this.context);

        FrameLayout.LayoutParams bottomMarginViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(16 * heightScale));
        // Starts at 169 units, directly under the 6-unit bar (163 + 6), and adds 16 more, reaching
        // 185.
        bottomMarginViewParams.topMargin = (int)(169 * heightScale);
        bottomMarginView.setLayoutParams(bottomMarginViewParams);
        bottomMarginView.setBackgroundColor(Color.parseColor("#eeeeee"));
        bottomMarginView.setVisibility(View.GONE);
        bottomMarginView.setId(12);

        this.addView(bottomBarView);
        this.addView(bottomMarginView);
	}

	/**
	 * view must hold the id tree built by this constructor. A missing id makes a null or
	 * wrong-type child, and the exception is caught and printed. Views updated before that point
	 * keep their new state. A null campaign leaves the view untouched.
	 */
	public void bind(View view, Context c, OfferwallItem campaign, boolean isList) {

		try {
			if (campaign != null) {
                boolean participateFlag = false;
                int colorTheme = OfferwallStyle.themeColor;
                String brandLogigUrl = "";
				String thumimgUrl = campaign.getThumbnail();
				String promotionTitle 	= campaign.getTitle();
				String promotionLabel = campaign.getReward();
				// The campaign type, despite the name. It picks the price pill's color and text,
				// whether the sub image shows, and whether preferences are checked.
				int promotionPrice = campaign.getCampaignType();
				String campaignKey = campaign.getCampaignKey();
                // The campaign priority, which picks one of three badge images below.
                int badgeType = campaign.getPriority();

				AdPopcornStrings appStrings = AdPopcornStrings.getInstance(c);

				LinearLayout mainView = (LinearLayout)view.findViewById(0);
				RoundedImageView mImageFrameLayout 		= (RoundedImageView)view.findViewById(1);
				ImageView mImagePreView 		= (ImageView)view.findViewById(2);
				LinearLayout mTextFrameLayout 		= (LinearLayout)view.findViewById(3);
				TextView mTitleView 				= (TextView)view.findViewById(4);
				TextView mContentView 				= (TextView)view.findViewById(5);
				TextView mButtonView 				= (TextView)view.findViewById(7);
				ImageView mBadgeView 				= (ImageView)view.findViewById(9);
                TextView mPriceView = (TextView)view.findViewById(10);
                ImageView mFooterDecoratorImageView = (ImageView)view.findViewById(11);
                ImageView mFooterMarginImageView = (ImageView)view.findViewById(12);

                // Both stops share one color, so each drawable is a solid fill. buttonGrad is
                // filled with the theme color; buttonGrad2 is white. Both have a 1-px
                // theme-colored stroke and rounded corners.
                GradientDrawable buttonGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        OfferwallStyle.getThemeColor(0),
                        OfferwallStyle.getThemeColor(0)});
                buttonGrad.setShape(GradientDrawable.RECTANGLE);
                buttonGrad.setCornerRadius((int)(20 * widthScale));
                buttonGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                buttonGrad.setStroke(1, Color.parseColor(OfferwallStyle.getThemeColorHex(0)));

                GradientDrawable buttonGrad2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        Color.WHITE,
                        Color.WHITE});
                buttonGrad2.setShape(GradientDrawable.RECTANGLE);
                buttonGrad2.setCornerRadius((int) (20 * widthScale));
                buttonGrad2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                buttonGrad2.setStroke(1, Color.parseColor(OfferwallStyle.getThemeColorHex(0)));

                int priceColor = ViewUtils.getBadgeColor(promotionPrice);
                String priceTextStr = ViewUtils.getLabelForType(appStrings, promotionPrice);

                GradientDrawable priceBackgroundGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        priceColor,
                        priceColor});
                priceBackgroundGrad.setShape(GradientDrawable.RECTANGLE);
                // Corner radius uses the height scale, 18 units, against the pill's 40-unit
                // height.
                priceBackgroundGrad.setCornerRadius((int)(18 * heightScale));
                priceBackgroundGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                priceBackgroundGrad.setStroke(1, Color.parseColor("#ffffff"));

				// Loaded at 128 width-scaled units for a 124-unit image view.
				ImageLoader.loadImage(c, thumimgUrl, mImageFrameLayout, (int)(128 * widthScale), (int)(128 * widthScale), null);

				mTextFrameLayout.setBackgroundColor(Color.TRANSPARENT);
				mainView.setBackgroundColor(Color.parseColor("#ffffff"));

                ViewUtils.applyTextStyle(mTitleView, promotionTitle,
                        27,
                        0,
                        Color.parseColor("#495057"),
                        null,
                        0,
                        2,
                        TextUtils.TruncateAt.END,
                        true,
                        heightScale);

				// Hidden for every campaign, so only the title and the price pill show in the text
				// column.
				mContentView.setVisibility(View.GONE);

                // Types 16, 26 and 27 overlay the bundled play icon on the thumbnail; every other
                // type hides the sub image, clearing any earlier state on a reused view.
                if (promotionPrice == 16 || promotionPrice == 26 || promotionPrice == 27) {
                    mImagePreView.setVisibility(View.VISIBLE);
                    AssetImageLoader.loadAssetImage(c, "com/igaworks/adpopcorn/res/ic_play.png", mImagePreView, false);
                } else {
                    mImagePreView.setVisibility(View.GONE);
                }

				// Only types 7, 23 and 25 check the stored participation flag, keyed by
				// campaignKey. Types 7 and 23 swap in the participated label, type 25 the
				// completed label. For other types participateFlag stays false.
				if (promotionPrice == 7 || promotionPrice == 23) {
                    participateFlag = PreferenceHelper.getInstance().getPrefBoolean(c, "participateFlag", campaignKey, false);

					if (participateFlag) {
                        promotionLabel = appStrings.participatedLabel;
					}
				}

                if (promotionPrice == 25) {
                    participateFlag = PreferenceHelper.getInstance().getPrefBoolean(c, "participateFlag", campaignKey, false);

                    if (participateFlag) {
                        promotionLabel = appStrings.completedLabel;
                    }
                }

				// A participated button uses the opposite color scheme to a normal one. With
				// inverted style, normal is theme text on white but participated is white text on
				// theme. The label gets a space on each side and is always size 28, whatever its
				// length.
				if (participateFlag) {
                    if (OfferwallStyle.isButtonInverted()) {
                        ViewUtils.applyTextStyle(mButtonView, " " + promotionLabel + " ",
                                28,
                                0,
                                Color.parseColor("#ffffff"),
                                null,
                                0,
                                1,
                                TextUtils.TruncateAt.END,
                                true,
                                heightScale);

                        mButtonView.setBackgroundDrawable(buttonGrad);
                    } else {
                        ViewUtils.applyTextStyle(mButtonView, " " + promotionLabel + " ",
                                28,
                                0,
                                Color.parseColor(OfferwallStyle.getThemeColorHex(0)),
                                null,
                                0,
                                1,
                                TextUtils.TruncateAt.END,
                                true,
                                heightScale);

                        mButtonView.setBackgroundDrawable(buttonGrad2);
                    }
				} else {
                    // An empty or null reward leaves a blank button with no background at all.
                    if (promotionLabel == null || promotionLabel.length() == 0) {
                        ViewUtils.applyTextStyle(mButtonView, "",
                                24,
                                0,
                                Color.parseColor("#ffffff"),
                                null,
                                0,
                                1,
                                TextUtils.TruncateAt.END,
                                true,
                                heightScale);

                        mButtonView.setBackgroundDrawable(null);
                    } else {
                        // Longer labels get smaller text: length 5 stays 28, length 8 reaches the
                        // >= 7 branch and gets 24, length 10 gets 20.
                        int labelTextSize = 28;

                        if (promotionLabel != null && promotionLabel.length() >= 9) {
                            labelTextSize = 20;
                        } else if (promotionLabel != null && promotionLabel.length() >= 7) {
                            labelTextSize = 24;
                        }

                        if (OfferwallStyle.isButtonInverted()) {
                            ViewUtils.applyTextStyle(mButtonView, promotionLabel,
                                    labelTextSize,
                                    0,
                                    Color.parseColor(OfferwallStyle.getThemeColorHex(0)),
                                    null,
                                    0,
                                    1,
                                    TextUtils.TruncateAt.END,
                                    true,
                                    heightScale);

                            mButtonView.setBackgroundDrawable(buttonGrad2);
                        } else {
                            ViewUtils.applyTextStyle(mButtonView, promotionLabel,
                                    labelTextSize,
                                    0,
                                    Color.parseColor("#ffffff"),
                                    null,
                                    0,
                                    1,
                                    TextUtils.TruncateAt.END,
                                    true,
                                    heightScale);

                            mButtonView.setBackgroundDrawable(buttonGrad);
                        }
                    }
				}

                // 가격 표시
                ViewUtils.applyTextStyle(mPriceView, priceTextStr,
                        23,
                        0,
                        Color.parseColor("#ffffff"),
                        null,
                        0,
                        1,
                        TextUtils.TruncateAt.END,
                        false,
                        heightScale);

                // Runs after applyTextStyle, so for labels over 9 characters this pixel size wins.
                // With a height scale of 1.0, a 10-character label ends up at 18 px.
                if (priceTextStr != null && priceTextStr.length() > 9) {
                    mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(18 * heightScale));
                }

                // The pill color comes from getBadgeColor for the campaign type, so each type gets
                // its own color.
                mPriceView.setBackgroundDrawable(priceBackgroundGrad);

				// The theme-colored bottom bar is shown in both modes and the grey margin stays
				// hidden in both.
				mFooterDecoratorImageView.setVisibility(View.VISIBLE);

                // In list mode the bar's params are rebuilt with the same 6-unit height and
                // 163-unit offset the constructor used.
                if (isList) {
                    mFooterMarginImageView.setVisibility(View.GONE);

                    FrameLayout.LayoutParams bottomBarViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(6 * heightScale));
                    bottomBarViewParams.topMargin = (int)(163 * heightScale);
                    mFooterDecoratorImageView.setLayoutParams(bottomBarViewParams);
                } else {
                    mFooterMarginImageView.setVisibility(View.GONE);

                    // These params are built but never applied to a view
                    FrameLayout.LayoutParams bottomMarginViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(16 * heightScale));
                    bottomMarginViewParams.topMargin = (int)(169 * heightScale);
                }

                // badge_new.png: 신규 상품 표시
                if (badgeType == 1) {
                    mBadgeView.setVisibility(View.VISIBLE);
                    AssetImageLoader.loadAssetImage(c, "com/igaworks/adpopcorn/res/badge_new.png", mBadgeView, false);
                } else if (badgeType == 2) {
                    // badge_hot.png: 인기 상품 표시
                    mBadgeView.setVisibility(View.VISIBLE);
                    AssetImageLoader.loadAssetImage(c, "com/igaworks/adpopcorn/res/badge_hot.png", mBadgeView, false);
                } else if (badgeType == 3) {
                    // badge_end.png: 마감 임박 상품 표시
                    mBadgeView.setVisibility(View.VISIBLE);
                    AssetImageLoader.loadAssetImage(c, "com/igaworks/adpopcorn/res/badge_end.png", mBadgeView, false);
                } else {
                    // 표시하지 않음
                    mBadgeView.setVisibility(View.GONE);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads only the thumbnail, at the same 128-unit size as bind, using the context saved at
	 * construction. Exceptions are printed and ignored.
	 */
	public void loadThumbnail(View view, OfferwallItem campaign) {
		try {
			if (campaign != null) {
				String thumimgUrl = "";

				thumimgUrl = campaign.getThumbnail();

				RoundedImageView mImageFrameLayout = (RoundedImageView)view.findViewById(1);

				ImageLoader.loadImage(context, thumimgUrl, mImageFrameLayout, (int)(128 * widthScale), (int)(128 * widthScale), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
