/*
 * Pairs the option strings shown in a row with the subset marked selected; TagAdapter matches the
 * two by equality, and TagUtils clears and refills selected in place.
 */
package app.tagflow;

import java.util.ArrayList;
import java.util.List;

public class TagOptions {
	    public List<String> values = new ArrayList<String>();
	    public List<String> selected = new ArrayList<String>();

		public List<String> getValues() {
			return values;
		}
		public void setValues(List<String> values) {
			this.values = values;
		}
		public List<String> getSelected() {
			return selected;
		}
		public void setSelected(List<String> selected) {
			this.selected = selected;
		}
}
