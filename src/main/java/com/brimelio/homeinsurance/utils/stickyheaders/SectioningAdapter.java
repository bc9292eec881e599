package com.brimelio.homeinsurance.utils.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows its data as sections. A section with a header takes two rows
 * for it: the header itself, which StickyHeaderLayoutManager draws over the list and keeps at the
 * top while its section is on screen, and a ghost header right after it, an empty row that holds
 * the header's place in the list. Then come the section's items and, if it has one, its footer.
 * <p>
 * The row layout is worked out once and kept until one of the notify methods is called, so
 * subclasses may change their data freely and decide when the list sees it.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GHOST_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Where one section's rows lie in the adapter.
     */
    private static class Section {
        int firstPosition;
        int length;
        boolean hasHeader;
        boolean hasFooter;
    }

    private List<Section> sections;
    private int itemCount;

    public SectioningAdapter() {
        // Any notify call, including the plain RecyclerView ones, makes the rows be worked out
        // again from the subclass's data.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sections = null;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int count) {
                sections = null;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int count) {
                sections = null;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int count) {
                sections = null;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                sections = null;
            }
        });
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    /**
     * Only needed when some section has a footer.
     */
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    /**
     * The ghost header's view gets the height of its section's header when it is laid out, so an
     * empty view is enough.
     */
    public abstract GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType);

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * Rebinds the section's rows in place when its row count is unchanged, otherwise the whole list.
     */
    public void notifySectionDataSetChanged(int sectionIndex) {
        int oldLength = getSections().get(sectionIndex).length;
        sections = null;
        Section section = getSections().get(sectionIndex);
        if (section.length == oldLength) {
            notifyItemRangeChanged(section.firstPosition, section.length);
        } else {
            notifyDataSetChanged();
        }
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        Section section = getSections().get(sectionIndex);
        notifyItemChanged(section.firstPosition + (section.hasHeader ? 2 : 0) + itemIndex);
    }

    public int getSectionForAdapterPosition(int position) {
        List<Section> sections = getSections();
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (position < section.firstPosition + section.length) {
                return i;
            }
        }
        return sections.size() - 1;
    }

    /**
     * Adapter position of the section's header, or NO_POSITION when it has none.
     */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        Section section = getSections().get(sectionIndex);
        return section.hasHeader ? section.firstPosition : RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        getSections();
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSections().get(getSectionForAdapterPosition(position));
        int offset = position - section.firstPosition;
        if (section.hasHeader && offset < 2) {
            return offset == 0 ? TYPE_HEADER : TYPE_GHOST_HEADER;
        }
        return section.hasFooter && offset == section.length - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int sectionIndex = getSectionForAdapterPosition(position);
        Section section = getSections().get(sectionIndex);
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, sectionIndex, 0);
                break;
            case TYPE_ITEM:
                int itemIndex = position - section.firstPosition - (section.hasHeader ? 2 : 0);
                onBindItemViewHolder((ItemViewHolder) holder, sectionIndex, itemIndex, 0);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, sectionIndex, 0);
                break;
            default:
                break;
        }
    }

    private List<Section> getSections() {
        if (sections == null) {
            List<Section> list = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < getNumberOfSections(); i++) {
                Section section = new Section();
                section.firstPosition = position;
                section.hasHeader = doesSectionHaveHeader(i);
                section.hasFooter = doesSectionHaveFooter(i);
                section.length = (section.hasHeader ? 2 : 0) + getNumberOfItemsInSection(i)
                        + (section.hasFooter ? 1 : 0);
                position += section.length;
                list.add(section);
            }
            itemCount = position;
            sections = list;
        }
        return sections;
    }
}
