/*
 * Builds a list dialog from a DislikeInfo's filter words. The names go into the adapter in list
 * order, and a tap maps its position back to the same FilterWord, tells the optional listener and
 * dismisses the dialog. Dismissal can also be forwarded to a DislikeDismissListener.
 */
package com.brimetra.compressor.ad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * Lists a banner's filter words; a tap on one reports it and closes the dialog.
 */
public class DislikeDialog extends Dialog {
    private FilterWordListener filterWordListener;

    public interface FilterWordListener {
        void onFilterWordSelected(FilterWord filterWord);
    }

    public interface DislikeDismissListener {
        /**
         * The default does nothing, so callers can pass an implementation without overriding it.
         */
        default void onDismiss() {
        }
    }

    public DislikeDialog(Activity activity, DislikeInfo dislikeInfo) {
        super(activity);
        setTitle("不感兴趣");
        List<FilterWord> words = dislikeInfo.getFilterWords();
        ListView list = new ListView(activity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for (FilterWord word : words) {
            adapter.add(word.getName());
        }
        list.setAdapter(adapter);
        // The position indexes words directly because the adapter was filled in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (filterWordListener != null) {
                filterWordListener.onFilterWordSelected(words.get(position));
            }
            // Closes the dialog even when no FilterWordListener is set.
            dismiss();
        });
        setContentView(list);
    }

    public void setFilterWordListener(FilterWordListener listener) {
        filterWordListener = listener;
    }

    public void setDismissListener(DislikeDismissListener listener) {
        // Replaces any OnDismissListener set before. It also fires after a word is picked, since
        // that path calls dismiss().
        setOnDismissListener(dialog -> listener.onDismiss());
    }
}
