/*
 * Holds one app's metadata as strings, a list of screenshot URLs and a flag marking a local app.
 * getScreenshots trims the stored list to at most five. Names ending in two numeric groups and
 * ".jpeg" are ranked by the first group, largest first. Other names are added only when there are
 * five or fewer ranked ones. isCanShare accepts any application_id that is neither empty nor "0".
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class App extends ObjectResp implements Serializable {

	private static final String TAG = "App";
	/**
	 * All of these are strings, even ids and price.
	 */
	private String application_id, track_id, package_name, track_name, primary_genre_id, genre_ids, icon_url, price, market,
			version, is_remove, bundle_id, scheme;
	private ArrayList<String> screenshots;

	/**
	 * Set only by the boolean constructor or by setIsLocalApp; every other constructor leaves it
	 * false.
	 */
	private boolean isLocalApp = false;

	public String getBundle_id() {
		return bundle_id;
	}

	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public App() {
	}

	/**
	 * Parameter order differs from field order: icon_url and price come before primary_genre_id
	 * and genre_ids.
	 */
	public App(String application_id, String track_id, String package_name, String track_name, String icon_url, String price,
			String primary_genre_id, String genre_ids, String market, String version, String is_remove, ArrayList<String> screenshots,
			String bundle_id, String scheme) {
		super();
		this.application_id = application_id;
		this.track_id = track_id;
		this.package_name = package_name;
		this.track_name = track_name;
		this.icon_url = icon_url;
		this.price = price;
		this.primary_genre_id = primary_genre_id;
		this.genre_ids = genre_ids;
		this.market = market;
		this.version = version;
		this.is_remove = is_remove;
		this.screenshots = screenshots;
		this.bundle_id = bundle_id;
		this.scheme = scheme;
	}

	public App(boolean isLocalApp) {
		this.isLocalApp = isLocalApp;
	}

	public String getApplication_id() {
		return application_id;
	}

	public void setApplication_id(String application_id) {
		this.application_id = application_id;
	}

	public String getTrack_id() {
		return track_id;
	}

	public void setTrack_id(String track_id) {
		this.track_id = track_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getTrack_name() {
		return track_name;
	}

	public void setTrack_name(String track_name) {
		this.track_name = track_name;
	}

	public String getPrimary_genre_id() {
		return primary_genre_id;
	}

	public void setPrimary_genre_id(String primary_genre_id) {
		this.primary_genre_id = primary_genre_id;
	}

	public String getGenre_ids() {
		return genre_ids;
	}

	public void setGenre_ids(String genre_ids) {
		this.genre_ids = genre_ids;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_remove() {
		return is_remove;
	}

	public void setIs_remove(String is_remove) {
		this.is_remove = is_remove;
	}

	/**
	 * Returns the stored list itself when it has five or fewer entries. A null field gives a new
	 * empty list, which is not stored.
	 */
	public ArrayList<String> getScreenshots() {
		try {
			if (screenshots != null) {
				if (screenshots.size() <= 5) {
					return screenshots;
				}
				ArrayList<Integer> keyList = new ArrayList<Integer>();
				ArrayList<String> urlList = new ArrayList<String>();
				ArrayList<String> irregularUrl = new ArrayList<String>();
				for (String url : screenshots) {
					String key = null;
					// For example, "shot_640_1136.jpeg" matches and yields key 640. "shot.jpeg",
					// "shot_64_1136.jpeg" and any ".png" fail and count as irregular.
					Pattern pattern = Pattern.compile(".*(_[\\d]{3,}){2}\\.jpeg$");
					Matcher matcher = pattern.matcher(url);
					boolean b = matcher.matches();
					if (b) {
						String[] strs = url.split("_");
						// The key is the first of the two trailing digit groups, whatever
						// underscores come before them. A key that cannot be parsed throws, and
						// the catch returns the full list.
						key = strs[strs.length - 2];
						urlList.add(url);
						keyList.add(Integer.parseInt(key));
					} else {
						irregularUrl.add(url);
					}
				}
				// With five or fewer matching names, no sorting happens. Matching names keep their
				// order, and irregular ones follow. For example, 3 matching and 4 irregular give
				// the 3 matching plus the first 2 irregular.
				if (urlList.size() <= 5) {
					if (irregularUrl.size() != 0)
						urlList.addAll(irregularUrl);
					return getMaxScreenshots(urlList, 5);
				}
				// Beyond five matching names, irregular ones are dropped entirely.
				Integer[] keys = keyList.toArray(new Integer[keyList.size()]);
				String[] urls = urlList.toArray(new String[urlList.size()]);
				if (keys.length != urls.length)
					return screenshots;
				// Bubble sort by key, largest first, moving each url with its key. Equal keys keep
				// their order. For example, keys 640, 1242, 750 become 1242, 750, 640.
				for (int i = 0; i < keys.length - 1; i++) {
					for (int j = 0; j < keys.length - i - 1; j++) {
						if (keys[j] < keys[j + 1]) {
							int tempkey = keys[j];
							String tempurl = urls[j];
							keys[j] = keys[j + 1];
							urls[j] = urls[j + 1];
							keys[j + 1] = tempkey;
							urls[j + 1] = tempurl;
						}
					}
				}

				ArrayList<String> newUrls = new ArrayList<String>();
				for (String url : urls) {
					newUrls.add(url);
				}

				// The first five after sorting are the five with the largest keys.
				return getMaxScreenshots(newUrls, 5);
			} else {
				return new ArrayList<String>();
			}
		} catch (Exception e) {
			// Any failure, such as a key too large for an int, returns the unfiltered field, which
			// may hold more than five.
			return screenshots;
		}
	}

	/**
	 * Returns a new list of the first maxSize entries, or the same list when it is already within
	 * size.
	 */
	private ArrayList<String> getMaxScreenshots(ArrayList<String> screenshots, int maxSize) {
		if (screenshots.size() > maxSize) {
			ArrayList<String> max_screenshots = new ArrayList<String>();
			for (int i = 0; i < maxSize; i++) {
				max_screenshots.add(screenshots.get(i));
			}
			screenshots = max_screenshots;
		}
		return screenshots;
	}

	public void setScreenshots(ArrayList<String> screenshots) {
		this.screenshots = screenshots;
	}

	/**
	 * Null and "" both count as empty.
	 */
	public boolean isCanShare() {
		return !TextUtils.isEmpty(application_id) && !application_id.equals("0");
	}

	public boolean isLocalApp() {
		return isLocalApp;
	}

	public void setIsLocalApp(boolean isLocalApp) {
		this.isLocalApp = isLocalApp;
	}

}
