/*
 * Feeds a two-level expandable forum list in which each group lists brands, or lists subforums
 * directly when it has no brands. getChildType picks the row kind from the group. getChildView
 * builds either a subforum row with a recycled holder, or a brand row with its own nested list of
 * up to three subforums plus a footer that opens the full list. Expanded brand rows are remembered
 * in expandedPositions, which BrandToggleClickListener edits. Tapping a nested subforum saves it
 * through SaveForumTask and opens its subject screen.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.task.SaveForumTask;
import com.tortatix.dospy.ui.bbs.vo.Brand;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.ui.bbs.vo.ForumBrandResult;
import com.tortatix.dospy.ui.bbs.vo.PositionRelation;
import com.tortatix.dospy.ui.view.CustomListView;
import com.tortatix.dospy.util.ImageOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForumBrandAdapter extends BaseExpandableListAdapter {
    private List<ForumBrandResult> groups;
    Activity activity;
    /**
     * Keys are group and child position pairs of brand rows whose nested list is open. Because
     * they are positions, not brand objects, they refer to whatever row sits there after the
     * groups change.
     */
    Set<PositionRelation> expandedPositions;

    /**
     * Holds the latest SaveForumTask started by loadForum; each call replaces it.
     */
    protected AsyncTask<Forum, Void, Void> loadTask;
    private final int brandType = 3;
    private final int subforumType = 2;
    private final int brandLayoutType = 3;
    /**
     * Child type ids returned by getChildType must lie below this count; the 2 and 3 in use fit
     * under 4.
     */
    private final int childTypeCount = 4;

    public ForumBrandAdapter(List<ForumBrandResult> arr, Activity activity) {
        this.groups = arr;
        this.activity = activity;
        expandedPositions = new HashSet<PositionRelation>();
    }


    public Object getChild(int groupPosition, int childPosition) {
        System.out.println("getchild  groupPosition:" + groupPosition + "-----------childPosition:" + childPosition);
        ForumBrandResult result = groups.get(groupPosition);
        // Same rule as getChildrenCount and getChildType: a non-empty brand list wins, otherwise
        // the subforum list is indexed. This keeps the three methods consistent.
        if (result.getBrand() != null && result.getBrand().size() != 0) {
            return result.getBrand().get(childPosition);
        } else {
            return result.getSubforum().get(childPosition);
        }
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ForumBrandResult result = groups.get(groupPosition);
        if (getChildType(groupPosition, childPosition) == subforumType) {//如果该位置是二级论坛对象
            final SubforumHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_third_tree_view, parent, false);
                holder = new SubforumHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.subforum_name);
                convertView.setTag(holder);

            } else {
                holder = (SubforumHolder) convertView.getTag();
            }
            Forum forum = result.getSubforum().get(childPosition);
            holder.name.setText(forum.getName());
            ImageLoader.getInstance().displayImage(forum.getIcon(), holder.icon, ImageOptions.getDisplayOptions());

        } else if (getChildType(groupPosition, childPosition) == brandLayoutType) {
            // Brand rows are inflated fresh on every call, ignoring convertView, so the nested
            // list, footer and listeners never carry over from a recycled row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_second_tree_view, parent, false);
            final BrandHolder holder = new BrandHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.second_name);
            holder.listView = (CustomListView) convertView.findViewById(R.id.listview);
            holder.top = (RelativeLayout) convertView.findViewById(R.id.top);
            Brand brand = result.getBrand().get(childPosition);
            final ArrayList<Forum> subforum = brand.getSubforum();
            holder.name.setText(brand.getName());
            ImageLoader.getInstance().displayImage(brand.getIcon(), holder.icon, ImageOptions.getDisplayOptions());
            // Only brands with subforums get a nested list and a toggle; a brand with none keeps
            // its list hidden and has no click handler on top.
            if (subforum != null && subforum.size() > 0) {
                // Reopens the list if this group and child position was expanded before the row
                // was rebuilt.
                if (holder.listView.getVisibility() != View.VISIBLE
                        && expandedPositions.contains(new PositionRelation(groupPosition, childPosition))) {
                    holder.listView.setVisibility(View.VISIBLE);
                }
                SubforumAdapter adapter;
                // More than three subforums shows only the first three. For example, 7 subforums
                // give 3 rows plus a footer whose click passes all 7 to ShowMoreClickListener.
                if (subforum.size() > 3) {
                    adapter = new SubforumAdapter(subforum.subList(0, 3), activity);
                    View v = LayoutInflater.from(activity).inflate(R.layout.item_show_more_or_less, parent, false);
                    holder.listView.addFooterView(v);
                    v.setOnClickListener(new ShowMoreClickListener(this, subforum));
                } else {
                    adapter = new SubforumAdapter(subforum, activity);
                }

                // The item listener reads from the same adapter that is shown, so a tap on row n
                // resolves to item n of the displayed sublist.
                holder.listView.setOnItemClickListener(new SubforumItemClickListener(this, adapter));
                holder.listView.setAdapter(adapter);
                final BrandToggleClickListener toggleListener = new BrandToggleClickListener(this,holder,groupPosition,childPosition);
                holder.top.setOnClickListener(toggleListener);
            } else if (holder.listView.getVisibility() == View.VISIBLE) {
                holder.listView.setVisibility(View.GONE);
            }
        }
        return convertView;

    }

    /**
     * Starts SaveForumTask with the activity and 1 for the given forum, and keeps it in loadTask.
     * SubforumItemClickListener calls this just before opening the subject screen.
     */
    protected void loadForum(final Forum forum) {
        loadTask = new SaveForumTask(activity, 1).execute(forum);
    }

    /**
     * Counts brands for a group that has any, otherwise subforums, e.g. a group with 4 brands and
     * 10 subforums reports 4.
     */
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        ForumBrandResult result = groups.get(groupPosition);
        if (result.getBrand() != null && result.getBrand().size() != 0) {
            count = result.getBrand().size();
        } else {
            count = result.getSubforum().size();
        }
        System.out.println("---------getChildrenCount:" + count);
        return count;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ForumBrandResult result = groups.get(groupPosition);
        if (result.getBrand() != null && result.getBrand().size() != 0) {
            return brandLayoutType;
        } else {
            return subforumType;
        }
    }

    public Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition);
    }

    public ForumBrandResult getGroupAt(int groupPosition) {
        return groups.get(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Recycles the group row through its tag and restyles it on every bind. Expanded rows show the
     * divider, the expand icon and the block colour. Collapsed rows hide the divider, show the
     * collapse icon and clear the background.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_first_tree_view, parent, false);
            holder = new GroupHolder();
            holder.divider = convertView.findViewById(R.id.divide_area);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.indicator = (ImageView) convertView.findViewById(R.id.group_indicator);
            holder.groupName = (TextView) convertView.findViewById(R.id.result_group_name);
            holder.expandSymbol = (ImageView) convertView.findViewById(R.id.expand_symbol);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        ForumBrandResult group = getGroupAt(groupPosition);
        holder.groupName.setText(group.getName());
        if (isExpanded) {
            if (holder.divider.getVisibility() != View.VISIBLE) {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.expandSymbol.setBackgroundResource(R.drawable.first_expand);
            holder.root.setBackgroundColor(activity.getResources().getColor(R.color.expandlistview_block_color));
        } else {
            if (holder.divider.getVisibility() == View.VISIBLE) {
                holder.divider.setVisibility(View.GONE);
            }
            holder.expandSymbol.setBackgroundResource(R.drawable.first_collapse);
            holder.root.setBackgroundDrawable(null);
        }
        return convertView;
    }

    /**
     * Ids are positions, which shift when the groups are replaced, so they are not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return childTypeCount;
    }


    class SubforumHolder {
        ImageView icon;
        TextView name;
    }

    class BrandHolder {
        ImageView icon;
        TextView name;
        CustomListView listView;
        RelativeLayout top;
    }

    class GroupHolder {
        ImageView indicator;
        TextView groupName;
        ImageView expandSymbol;
        RelativeLayout root;
        View divider;
    }

    /**
     * Unlike the setters in the other adapters, this does not call notifyDataSetChanged, so the
     * list redraws only once the change is signalled elsewhere.
     */
    public void setGroups(List<ForumBrandResult> groups) {
        this.groups = groups;
    }
}
