package entity;

import java.util.List;

/**
 * One category of the quick-shopping menu: its goods and the number of them in the cart, which
 * the menu adapter works out and stores with setCount.
 */
public class CategoryGroup {
	private String id;
	private String name;
	private List<CartItem2> items;
	private int count;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CartItem2> getItems() {
		return items;
	}

	public void setItems(List<CartItem2> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
