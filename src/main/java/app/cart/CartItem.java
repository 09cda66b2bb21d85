package app.cart;

import entity.CartItem2;

/**
 * One entry of the quick-shopping cart (AppState.quickCart): a goods item with the
 * attribute chosen for it (pid and its text), its prices as text and how many are in the cart.
 */
public class CartItem {
	private String pid;
	private String attribute;
	private String price;
	private String discountPrice;
	private int quantity;
	private CartItem2 goods;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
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

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public CartItem2 getGoods() {
		return goods;
	}

	public void setGoods(CartItem2 goods) {
		this.goods = goods;
	}
}
