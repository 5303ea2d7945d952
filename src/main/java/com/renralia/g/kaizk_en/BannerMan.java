package com.renralia.g.kaizk_en;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renralia.AndroidSystem;
import com.renralia.g.menu.GameSaveMenu;

/**
 * The banners over the game: their data from the server (by type: 0 top banner, 1 catalog,
 * 2 ending, 3 end of a scenario, 4 save complete), their images, and the banner layouts of
 * AppKoiGame.
 */
public class BannerMan {

	private static final String URL_BANNER = WebUrlDef.URL_DOMAIN + "/cgi-bin/appli/banner.cgi?type=";
	private static final String URL_BANNER_IMG = WebUrlDef.URL_DOMAIN + "/src/banner/";

	public static BannerData[] bannerData = { new BannerData(0, null, null, "", ""),
		new BannerData(1, null, null, "", ""), new BannerData(2, null, null, "", ""),
		new BannerData(3, null, null, "", ""), new BannerData(4, null, null, "", "") };
	/** a banner is shown */
	public static boolean isShowBanner = false;
	/** the banner whose data the menus use */
	public static int nowSettingBannerType = 1;
	/** the banner shown */
	public static int nowShowingBannerType = 0;

	/**
	 * Reads the banner of a type from the server: one line "image name, URL, scenario id,
	 * character id" separated by tabs. The data stays as it was when the server gives none.
	 */
	public static void updateBannerData(int aType) {
		byte[] b = AndroidSystem.httpGetData(URL_BANNER + aType, false);
		if (b == null) {
			return;
		}
		String[] fields = (new String(b).trim() + "\t\t\t").split("\t", -1);
		bannerData[aType] = new BannerData(aType, fields[0], fields[1].length() == 0 ? null : fields[1], fields[2], fields[3]);
	}

	public static void updateEndingBannerData() {
		updateBannerData(2);
	}

	/** A banner image, from storage once it was downloaded. */
	public static Bitmap downloadImgFromServer(String aName) {
		if (aName == null || aName.length() == 0) {
			return null;
		}
		String key = "banner_" + (aName.indexOf('.') == -1 ? aName : aName.substring(0, aName.indexOf('.')));
		byte[] b = AndroidSystem.loadFileData(key);
		if (b == null) {
			b = AndroidSystem.httpGetData(URL_BANNER_IMG + aName, false);
			if (b == null) {
				return null;
			}
			AndroidSystem.saveFileData(key, b);
		}
		return AndroidSystem.getBitmapForFile(b, 0, b.length);
	}

	/** Shows the top banner of a type; a tap on it opens its page, its close button hides it. */
	public static void showBanner(final int aType) {
		updateBannerData(aType);
		final Bitmap img = downloadImgFromServer(bannerData[aType].getImgName());
		isShowBanner = true;
		nowShowingBannerType = aType;
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout layout = AppKoiGame.banner_topObj;
				ImageView banner = (ImageView) layout.findViewById(R.id.banner);
				if (img != null) {
					banner.setImageBitmap(img);
				}
				banner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nowSettingBannerType = aType;
						AppKoiGame.getViewMan().appKoiGame.launchCatalogBrowser();
					}
				});
				layout.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cleanupAllBanner();
					}
				});
				layout.setVisibility(View.VISIBLE);
			}
		});
	}

	/** Hides every banner. */
	public static void cleanupAllBanner() {
		isShowBanner = false;
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				AppKoiGame.banner_topObj.setVisibility(View.GONE);
				AppKoiGame.banner_saveObj.setVisibility(View.GONE);
				AppKoiGame.banner_saveCancelObj.setVisibility(View.GONE);
			}
		});
	}

	/** Lets a banner layout go: its images and its views. */
	public static void cleanupView(FrameLayout aLayout) {
		if (aLayout == null) {
			return;
		}
		unbind(aLayout);
		aLayout.removeAllViews();
	}

	private static void unbind(View aView) {
		if (aView instanceof ImageView) {
			aView.setOnClickListener(null);
			((ImageView) aView).setImageDrawable(null);
		} else if (aView instanceof FrameLayout) {
			FrameLayout group = (FrameLayout) aView;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbind(group.getChildAt(i));
			}
		}
	}

	/** The save-complete banner (banner_save); its close moves the save menu on. */
	public static void showSaveCompleteBannerDialog(int aType, final GameSaveMenu aMenu) {
		showSaveBanner(aType, AppKoiGame.banner_saveObj, new Runnable() {
			@Override
			public void run() {
				aMenu.saveMode = aMenu.SAVE_FINISH_MODE;
			}
		});
	}

	/** The end of a scenario: the banner of the save (banner_save) or of none (banner_save_cancel). */
	public static void showScenerioEndSaveBanner(int aType, boolean aSaved) {
		showSaveBanner(aType, aSaved ? AppKoiGame.banner_saveObj : AppKoiGame.banner_saveCancelObj, null);
	}

	private static void showSaveBanner(int aType, final FrameLayout aLayout, final Runnable aOnClose) {
		isShowBanner = true;
		nowShowingBannerType = aType;
		AppKoiGame.mHandler.post(new Runnable() {
			@Override
			public void run() {
				aLayout.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						aLayout.setVisibility(View.GONE);
						isShowBanner = false;
						if (aOnClose != null) {
							aOnClose.run();
						}
					}
				});
				aLayout.setVisibility(View.VISIBLE);
			}
		});
	}
}
