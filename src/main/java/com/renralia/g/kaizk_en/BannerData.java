/*
 * Holds one banner's type, image name, URL, scenario ID and character ID as plain get/set
 * properties with no checks. launchCatalogBrowser reads the URL and opens the store page instead
 * when it is null.
 */
package com.renralia.g.kaizk_en;

public class BannerData {
	private int BannerType;				//バナーID
	private String imgName;				//画像名
	private String url;					//URL
	private String scenarioId;			//シナリオID
	private String charaId;				//キャラID
	
	/**
	 * Stores all five values as given; any of the strings may be null.
	 */
	public BannerData(int bannerType, String imgName, String url,
			String scenarioId, String charaId) {
		super();
		BannerType = bannerType;
		this.imgName = imgName;
		this.url = url;
		this.scenarioId = scenarioId;
		this.charaId = charaId;
	}

	public int getBannerType() {
		return BannerType;
	}

	public void setBannerType(int bannerType) {
		BannerType = bannerType;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScenarioId() {
		return scenarioId;
	}

	public void setScenarioId(String scenarioId) {
		this.scenarioId = scenarioId;
	}

	public String getCharaId() {
		return charaId;
	}

	public void setCharaId(String charaId) {
		this.charaId = charaId;
	}

	
}
