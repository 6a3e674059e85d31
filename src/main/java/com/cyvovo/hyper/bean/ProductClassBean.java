/*
 * Describes one product category of a shop and makes categories sortable by their int ordering
 * key. compareTo uses only that key, so sorting a list of these beans puts them in ascending key
 * order. The int fields start at 0 until set.
 */
package com.cyvovo.hyper.bean;

public class ProductClassBean implements Comparable<ProductClassBean>{

	private String proclassBanner;// 图片
	/**
	 * Public, like proclassStatus, so code can write it directly without the setter; it is the
	 * only value compareTo reads.
	 */
	public int proclassClassid; // 排序
	public String proclassName;// 名字
	public String proclassShopid;// 商家id

	public void setProclassShopid(String proclassShopid) {
		this.proclassShopid = proclassShopid;
	}

	public String getProclassShopid() {
		return proclassShopid;
	}

	public void setProclassName(String proclassName) {
		this.proclassName = proclassName;
	}

	public String getProclassName() {
		return proclassName;
	}

	public void setProclassClassid(int proclassClassid) {
		this.proclassClassid = proclassClassid;
	}

	public int getProclassClassid() {
		return proclassClassid;
	}

	/**
	 * @return the proclassStatus
	 */
	public int getProclassStatus() {
		return proclassStatus;
	}

	/**
	 * @param proclassStatus the proclassStatus to set
	 */
	public void setProclassStatus(int proclassStatus) {
		this.proclassStatus = proclassStatus;
	}

	private String proclassId;
	public int proclassStatus;

	public String getProclassId() {
		return proclassId;
	}

	public void setProclassId(String proclassId) {
		this.proclassId = proclassId;
	}
	
	public String getProclassBanner() {
		return proclassBanner;
	}

	public void setProclassBanner(String proclassBanner) {
		this.proclassBanner = proclassBanner;
	}

	/**
	 * Leaves out proclassBanner, so two beans that differ only in banner print the same.
	 */
	@Override
	public String toString() {
		return "ProductClassBean [proclassShopid=" + proclassShopid
				+ ", proclassName=" + proclassName + ", proclassClassid="
				+ proclassClassid + ", proclassStatus=" + proclassStatus
				+ ", proclassId=" + proclassId + "]";
	}

	/**
	 * Integer.compare gives ascending order and avoids the overflow a subtraction could hit at int
	 * extremes. Comparing key 3 with key 7 returns a negative number, so 3 sorts first. Two
	 * categories with equal keys return 0 and count as one entry in a TreeSet or TreeMap.
	 */
	@Override
	public int compareTo(ProductClassBean bean) {
		return Integer.compare(this.proclassClassid, bean.getProclassClassid());
	}
	
	
}
