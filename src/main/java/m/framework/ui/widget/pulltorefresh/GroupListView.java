/*
 * Flattens a grouped data source into one ListView. setAdapter wraps a GroupAdapter in a
 * BaseAdapter where each group takes one header row followed by its child rows. getItem and
 * getView map a flat position back to group and child indexes through resolvePosition, then ask
 * the GroupAdapter for a title, child or view. Every row is a vertical LinearLayout whose
 * GroupViewHolder remembers the header and child views it last held, so a recycled row can switch
 * between the two kinds.
 */
package m.framework.ui.widget.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class GroupListView extends ListView {

    public void setAdapter(GroupAdapter adapter) {
        BaseAdapter wrapedAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                int count = 0;
                int groupCount = adapter.getGroupCount();
                for(int i=0; i<groupCount; i++) {
                    // Each group counts its header plus its children, so groups with 2 and 0
                    // children give 3 + 1 = 4 rows.
                    count += (1 + adapter.getChildCount(i));
                }
                return count;
            }

            @Override
            public Object getItem(int position) {
                int[] p = resolvePosition(position);
                int groupPosition = p[0];
                int childPosition = p[1];
                // A header row yields the group title and a child row yields the child object. A
                // position past the last group keeps resolvePosition's {-1, -2} and returns null.
                if(groupPosition > -1) {
                    if(childPosition == -1) {
                        return adapter.getGroupTitle(groupPosition);
                    } else if(childPosition > -1) {
                        return adapter.getChild(groupPosition, childPosition);
                    }
                }
                return null;
            }

            @Override
            public long getItemId(int position) {
                // Ids are simply the flat position, so they shift whenever group or child counts
                // change.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int[] p = resolvePosition(position);
                int groupPosition = p[0];
                int childPosition = p[1];
                GroupViewHolder viewHolder = null;
                // A fresh row gets its own container tagged with a new holder, and that holder is
                // what later recycling reads back through getTag.
                if(convertView == null) {
                    viewHolder = new GroupViewHolder();
                    LinearLayout container = new LinearLayout(parent.getContext());
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setTag(viewHolder);
                    viewHolder.container = container;
                    if(groupPosition > -1) {
                        if(childPosition == -1) {
                            // viewHolder.groupView is still null here, so the GroupAdapter gets no
                            // view to reuse on a fresh row.
                            View groupView = adapter.getGroupView(groupPosition, viewHolder.groupView, container);
                            viewHolder.groupView = groupView;
                            container.addView(groupView);
                        } else if(childPosition > -1) {
                            View childView = adapter.getChildView(groupPosition, childPosition, viewHolder.childView, container);
                            viewHolder.childView = childView;
                            container.addView(childView);
                        }
                    }
                    convertView = container;
                } else {
                    viewHolder = (GroupViewHolder) convertView.getTag();
                    if(groupPosition > -1) {
                        if(childPosition == -1) {
                            // The previously held header is offered for reuse. If the adapter
                            // returns that same view still attached, getParent is non-null and it
                            // is not added a second time.
                            viewHolder.groupView = adapter.getGroupView(groupPosition,viewHolder.groupView, viewHolder.container);
                            // A recycled row that held a child view drops it and takes the header
                            // back, so only the header shows.
                            if(viewHolder.childView != null) {
                                viewHolder.container.removeView(viewHolder.childView);
                            }
                            if(viewHolder.groupView.getParent() == null) {
                                viewHolder.container.addView(viewHolder.groupView);
                            }
                        } else if(childPosition > -1) {
                            viewHolder.childView = adapter.getChildView(groupPosition, childPosition, viewHolder.childView, viewHolder.container);
                            // A recycled row that held a header drops it and takes the child back,
                            // so only the child shows.
                            if(viewHolder.groupView != null) {
                                viewHolder.container.removeView(viewHolder.groupView);
                            }
                            if(viewHolder.childView.getParent() == null) {
                                viewHolder.container.addView(viewHolder.childView);
                            }
                        }
                    }
                }
                return convertView;
            }

            // Maps a flat list position to {group index, child index}; child index -1 means the group header
            private int[] resolvePosition(int position) {
                // {-1, -2} means no match. Callers test group > -1, then child == -1 or child >
                // -1, so an out-of-range position matches neither branch.
                int[] result = new int[]{-1, -2};
                int offset = position;
                int groupCount = adapter.getGroupCount();
                int offsetCount = 0;
                for(int i=0; i<groupCount; i++) {
                    offsetCount = 1 + adapter.getChildCount(i);
                    // Example with child counts 2 and 1 at position 4: group 0 spans 3 rows, so
                    // offset drops to 1. Group 1 spans 2 rows and 1 < 2, giving {1, 0}, its first
                    // child. Position 3 gives {1, -1}, the header.
                    if(offset < offsetCount) {
                        result[0] = i;
                        result[1] = offset -1;
                        break;
                    } else {
                        offset -= offsetCount;
                    }
                }
                return result;
            }
        };
        // The wrapper is handed back to the GroupAdapter through its private bindAdapter, which is
        // reachable here only because GroupAdapter is nested in this class.
        adapter.bindAdapter(wrapedAdapter);
        super.setAdapter(wrapedAdapter);
    }

    protected GroupListView() {
        super(null);
    }

    public static abstract class GroupAdapter {

        private BaseAdapter adapter;

        private void bindAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        public abstract int getGroupCount();

        public abstract int getChildCount(int groupPosition);

        public abstract Object getChild(int groupPosition, int childPosition);

        public abstract String getGroupTitle(int groupPosition);

        public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

        public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    }

    static class GroupViewHolder {

        public View groupView;
        public View childView;
        public LinearLayout container;

        private GroupViewHolder() {}
    }

}
