/*
 * Syncs the goods list to a tapped menu row: highlights that category, jumps the goods list to its
 * first row through sectionPositions, and shows its name in the title.
 */
package app.category;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryFragment2 fragment;

    CategoryItemClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.categoryAdapter.setSelected(position);
        fragment.categoryAdapter.notifyDataSetInvalidated();
        fragment.homeListView.setSelection(fragment.sectionPositions.get(position));
        fragment.titleText.setText(fragment.categories.get(position).getName());
    }
}
