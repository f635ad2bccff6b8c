/*
 * Flattens a list of groups into one RecyclerView sequence of header rows and child rows, and
 * expands or collapses a group when its header is tapped. groups and the parallel expandStates
 * list are the shared state. getItemCount and resolvePosition walk both lists to turn an adapter
 * position into a group index and a child index. Subclasses create and bind the two kinds of row
 * and react to toggles and child taps. setExpandAll must be called before setData to change the
 * initial state.
 */
package com.calvato.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * android.support.v7.widget.RecyclerView的二级列表适配器<br>
 * -------------------------------------------------------------------------------------<br>
 * |示例类似于：                                                                           |<br>
 * |显示和隐藏的分组，分组item类型：header1、header2、header3..<br>
 * | <code>
 * header item type 1
 *    <br>
 *          child item type 1
 *   <br> child item type 2
 *   <br> child item type 3
 *   <br>header item type 2
 *    <br>
 *           child item type 1
 *   <br>
 *           child item type 2
 *   <br>
 *           child item type 3
 *   <br>child item type n  default expandAll=false<br>
 *         </code>
 * -------------------------------------------------------------------------------------<br>
 */
public abstract class SecondaryListAdapter<GVH, SVH extends BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * true: 默认展开所有分组<br>
     * false: 默认不展开，可以调用setExpandAll方法设置
     */
    protected boolean expandAll;


    /**
     * 分组
     */
    private List<Group> groups = new ArrayList<Group>();

    /**
     * 各分组是否展开，true代表展开，false代表收起
     */
    private List<Boolean> expandStates = new ArrayList<Boolean>();


    /**
     * <ul>
     * <li>0:header holder</li>
     * <li>1:child holder</li>
     * </ul>
     */
    private static class ItemPosition {

        /**
         * View type codes returned by getItemViewType and checked in createItemViewHolder.
         */
        public final static int TYPE_HEADER = 0;
        public final static int TYPE_CHILD = 1;

        private int type;
        private int groupIndex = 0;
        /**
         * Stays -1 for header positions.
         */
        private int childIndex = -1;

        public ItemPosition() {

        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupIndex() {
            return this.groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public int getChildIndex() {
            return this.childIndex;
        }

        public void setChildIndex(int childIndex) {
            this.childIndex = childIndex;
        }

    }

    /**
     * headers分组
     *
     * @param <K> 泛型1，主标题
     * @param <V> 泛型2，子项
     */
    public static final class Group<K, V> {

        private K key;
        /**
         * May be null; a null list counts as a group with no visible children.
         */
        private List<V> items;

        public Group(K key, List<V> items) {
            this.key = key;
            this.items = items;
        }

        public K getKey() {
            return this.key;
        }

        public List<V> getItems() {
            return this.items;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a BaseViewHolder, because both factory methods return one.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setData(List<? extends Group> groups) {
        // The wildcard list is cast so that callers can pass lists of Group subtypes.
        setGroups((List<Group>) groups);
    }

    public void setExpandAll(boolean expandAll) {
        // Read only when setData fills expandStates, so it affects only groups added after this
        // call.
        this.expandAll = expandAll;
    }


    private void setGroups(List<Group> groups) {
        this.groups = groups;
        // Appends one state per group using the current expandAll and keeps any existing entries,
        // then redraws the whole list.
        fillExpandStates(expandStates);
        notifyDataSetChanged();
    }


    private void fillExpandStates(List<Boolean> states) {
        for (int i = 0; i < groups.size(); i++) {
            states.add(expandAll);
        }
    }

    final public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemPosition.TYPE_HEADER) {
            return createHeaderViewHolder(parent);
        } else if (viewType == ItemPosition.TYPE_CHILD) {
            return createChildViewHolder(parent);
        }
        // getItemViewType produces only 0 and 1.
        return null;
    }

    final public void bindItemViewHolder(BaseViewHolder holds, int position) {
        // Resolved once per bind, and the click listeners below reuse this group and child index.
        final ItemPosition itemPosition = resolvePosition(position);
        final Group group = groups.get(itemPosition.getGroupIndex());
        final BaseViewHolder holder = holds;
        if (itemPosition.getType() == ItemPosition.TYPE_HEADER) {
            bindHeaderViewHolder(holder, itemPosition.getGroupIndex());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupIndex = itemPosition.getGroupIndex();
                    // header clicked
                    if (!expandStates.get(groupIndex)) {
                        onHeaderToggled(false, (GVH) holder, groupIndex);
                        expandStates.set(groupIndex, true);
                        // add items
                        if (group.getItems() != null) {
                            // Children sit right after their header, so the inserted range starts
                            // one past the header's current adapter position and spans the group's
                            // item count.
                            notifyItemRangeInserted(holder.getAdapterPosition() + 1, group.getItems().size());
                        }
                    } else {
                        onHeaderToggled(true, (GVH) holder, groupIndex);
                        expandStates.set(groupIndex, false);
                        // remove items
                        if (group.getItems() != null) {
                            notifyItemRangeRemoved(holder.getAdapterPosition() + 1, group.getItems().size());
                        }
                    }

                }
            });
        } else if (itemPosition.getType() == ItemPosition.TYPE_CHILD) {
            bindChildViewHolder(holder, itemPosition.getGroupIndex(), itemPosition.getChildIndex());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClick((SVH) holder, itemPosition.getGroupIndex(), itemPosition.getChildIndex());
                }
            });
        }
    }

    @Override
    final public int getItemCount() {
        // No rows are shown until setData has filled expandStates.
        if (expandStates.size() == 0) {
            return 0;
        }
        int count = 0;
        // Example: group A with 2 items expanded and group B with 3 items collapsed gives (1 + 2)
        // + 1 = 4 rows.
        for (int i = 0; i < groups.size(); i++) {
            if (expandStates.get(i) && groups.get(i).getItems() != null) {
                count += groups.get(i).getItems().size() + 1;
            } else {
                count += 1;
            }
        }
        return count;
    }

    @Override
    final public int getItemViewType(int position) {
        return resolvePosition(position).getType();
    }

    /**
     * 根据真正的position封装内部类ItemPosition的相关属性值
     */
    private ItemPosition resolvePosition(int position) {
        // Example with A (2 items, expanded) and B (3 items, collapsed): for position 2, group 0
        // moves count to 3, and then count 3 > 2 makes it child 2 - (3 - 2) = 1 of group 0.
        // Position 3 matches count 3 exactly and is B's header.
        ItemPosition itemPosition = new ItemPosition();
        // 将遍历的每条item数据计数，用于判断当前遍历的position
        int count = 0;
        int i = 0;
        for (; i < expandStates.size(); i++) {
            if (count == position) {
                // 表示是group
                itemPosition.setType(ItemPosition.TYPE_HEADER);
                itemPosition.setGroupIndex(i);
                break;
            } else if (count > position) {
                // 表示是child
                itemPosition.setType(ItemPosition.TYPE_CHILD);
                itemPosition.setGroupIndex(i - 1);
                // count passes position only after an expanded group with non-null items, so
                // getItems() of the previous group is non-null here.
                itemPosition.setChildIndex(position - (count - groups.get(i - 1).getItems().size()));
                break;
            } else {
                count++;
                if (expandStates.get(i) && groups.get(i).getItems() != null) {
                    count += groups.get(i).getItems().size();
                }
            }
        }
        // 表示是child
        if (i >= expandStates.size()) {
            itemPosition.setGroupIndex(i - 1);
            itemPosition.setType(ItemPosition.TYPE_CHILD);
            itemPosition.setChildIndex(position - (count - groups.get(i - 1).getItems().size()));
        }
        return itemPosition;
    }

    public abstract BaseViewHolder createHeaderViewHolder(ViewGroup parent);

    public abstract BaseViewHolder createChildViewHolder(ViewGroup parent);

    /**
     * groupPosition indexes the groups list; it is not an adapter position.
     */
    public abstract void bindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    /**
     * childPosition indexes the group's item list.
     */
    public abstract void bindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public abstract void onHeaderToggled(Boolean expanded, GVH holder, int groupPosition);

    public abstract void onChildClick(SVH holder, int groupPosition, int childPosition);


}
