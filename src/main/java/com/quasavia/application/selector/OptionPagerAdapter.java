/*
 * Supplies view pager pages lazily: each requested position is matched by its index in the options
 * string array to the actor, background, sort or transition option, and a card holding a
 * horizontal list and a step title is inflated for it. The page count is the length of that array.
 * Adapters passed to the setters are stored and attached at once if that page's list already
 * exists, or by setupList when the page is built later. Refresh calls do nothing until the list
 * exists.
 */
package com.quasavia.application.selector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.application.UiUtils;

import java.util.Arrays;
import java.util.List;

public class OptionPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Lists of built pages, null until the pager first instantiates that page and reassigned
     * whenever the page is rebuilt.
     */
    private RecyclerView actorList;
    private RecyclerView backgroundList;
    private RecyclerView sortList;
    private RecyclerView transitionList;
    /**
     * Adapters stored per list and attached by setupList when a page is built; a null one leaves
     * that list without an adapter.
     */
    private RecyclerView.Adapter actorAdapter;
    private RecyclerView.Adapter backgroundAdapter;
    private RecyclerView.Adapter sortAdapter;
    private RecyclerView.Adapter transitionAdapter;

    public OptionPagerAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // The title is the zero-based index as text, e.g. position 2 gives "2".
        return "" + position;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ViewGroup item = createPage(container, position);
        // A position that matches none of the four option pages yields null, which is returned
        // without being added to the container.
        if (item != null) {
            container.addView(item);
        }
        return item;
    }

    @Override
    public void destroyItem(
            final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Pages are keyed by the view itself, since instantiateItem returns the inflated card as
        // the page object.
        return view == object;
    }

    @Override
    public int getCount() {
        // Counts every entry in the options array, including any entry that createPage maps to no
        // page.
        return context.getResources().getStringArray(R.array.options).length;
    }

    private ViewGroup createPage(final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> options = Arrays.asList(context.getResources()
                .getStringArray(R.array.options));
        // indexOf gives -1 for an option string absent from the array, and no position equals -1,
        // so that page is never built.
        if (position == options.indexOf(
                context.getResources().getString(R.string.option_actor))) {
            return createActorPage(container, inflater);
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_background))) {
            return createBackgroundPage(container, inflater);
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_sort))) {
            return createSortPage(container, inflater);
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_transition))) {
            return createTransitionPage(container, inflater);
        }
        return null;
    }

    private ViewGroup createActorPage(
            final ViewGroup container, final LayoutInflater inflater) {
        // attachToRoot is false because instantiateItem adds the returned card to the container
        // itself.
        ViewGroup optionCard = (ViewGroup) inflater.inflate(
                R.layout.wallpaper_option_card_layout, container, false);
        actorList = optionCard.findViewById(R.id.recylcer_option);
        return setupList(optionCard, actorList, actorAdapter, R.string.step1);
    }

    private ViewGroup createBackgroundPage(
            final ViewGroup container, final LayoutInflater inflater) {
        ViewGroup optionCard = (ViewGroup) inflater.inflate(
                R.layout.wallpaper_option_card_layout, container, false);
        backgroundList =
                optionCard.findViewById(R.id.recylcer_option);
        return setupList(optionCard, backgroundList, backgroundAdapter,
                R.string.step2);
    }

    private ViewGroup createSortPage(
            final ViewGroup container, final LayoutInflater inflater) {
        ViewGroup optionCard = (ViewGroup) inflater.inflate(
                R.layout.wallpaper_option_card_layout, container, false);
        sortList = optionCard.findViewById(R.id.recylcer_option);
        return setupList(optionCard, sortList, sortAdapter,
                R.string.step3);
    }

    private ViewGroup createTransitionPage(
            final ViewGroup container, final LayoutInflater inflater) {
        ViewGroup optionCard = (ViewGroup) inflater.inflate(
                R.layout.wallpaper_option_card_layout, container, false);
        transitionList =
                optionCard.findViewById(R.id.recylcer_option);
        return setupList(optionCard, transitionList, transitionAdapter,
                R.string.step4);
    }

    private ViewGroup setupList(
            final ViewGroup container, final RecyclerView list,
            final RecyclerView.Adapter adapter, final int nameId) {
        // With no stored adapter, the list stays empty until a setter binds one.
        if (adapter != null) {
            list.setAdapter(adapter);
            list.getAdapter().notifyDataSetChanged();
        }
        list.setHasFixedSize(true);
        list.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The title view is looked up inside the card, which is the container parameter here, not
        // the pager.
        TextView optionText = container.findViewById(R.id.text_option);
        optionText.setText(context.getResources().getString(nameId));
        optionText.setTypeface(UiUtils.getTypeface(context));
        return container;
    }

    public void setActorAdapter(RecyclerView.Adapter adapter) {
        // Storing the adapter first lets a page built later still pick it up in setupList;
        // bindAdapter covers a page that already exists.
        actorAdapter = adapter;
        bindAdapter(actorList, actorAdapter);
    }

    public void setBackgroundAdapter(RecyclerView.Adapter adapter) {
        backgroundAdapter = adapter;
        bindAdapter(backgroundList, backgroundAdapter);
    }

    public void refreshActorList() {
        refreshList(actorList);
    }

    public void refreshBackgroundList() {
        refreshList(backgroundList);
    }

    private void refreshList(RecyclerView list) {
        // Does nothing before the page has been created or while its list has no adapter.
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private void bindAdapter(RecyclerView list, RecyclerView.Adapter adapter) {
        // A null list means the page is not built yet, and the stored adapter is attached when it
        // is.
        if (list != null) {
            list.setAdapter(adapter);
            list.getAdapter().notifyDataSetChanged();
        }
    }

}
