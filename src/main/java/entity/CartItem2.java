package entity;

/**
 * One goods row of the quick-shopping page, with the number of it in the cart. Prices, sales
 * and the attribute flag ("1" = an attribute must be chosen) are kept as the server's text.
 */
public class CartItem2 {
	private String gid;
	private String groupId;
	private String categoryName;
	private String name;
	private String imageUrl;
	private String price;
	private String discountPrice;
	private String sales;
	private String attributeFlag;
	private int quantity;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getAttributeFlag() {
		return attributeFlag;
	}

	public void setAttributeFlag(String attributeFlag) {
		this.attributeFlag = attributeFlag;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
