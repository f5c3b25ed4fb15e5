/*
 * Holds site settings read from the sites feed as strings: four ad values, a url and a path.
 * XmlFeedLoader.parseSites fills them from the adone, adtwo, adthr, adfull, url and path tags; a
 * missing tag leaves its field null.
 */
package app.download;

/**
 * 
 * XML站点配置信息类
 * 
 */
public class SiteEntry {
	private String adOne;
	private String adTwo; 
	private String adThree;
	private String adFull;
	private String url;
	private String path;
	public String getAdOne() {
		return adOne;
	}
	public void setAdOne(String adOne) {
		this.adOne = adOne;
	}
	public String getAdTwo() {
		return adTwo;
	}
	public void setAdTwo(String adTwo) {
		this.adTwo = adTwo;
	} 
	
	public String getAdThree() {
		return adThree;
	}
	public void setAdThree(String adThree) {
		this.adThree = adThree;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAdFull() {
		return adFull;
	}
	public void setAdFull(String adFull) {
		this.adFull = adFull;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

}
