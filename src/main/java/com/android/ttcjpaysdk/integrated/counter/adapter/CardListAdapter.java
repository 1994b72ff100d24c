/*
 * Lists a combined payment's candidate cards in a RecyclerView, drawing each row from a
 * PaymentMethodInfo. The selection lives in each card's own isChecked flag rather than in the
 * adapter. A tap on an allowed row clears every other flag, sets its own, redraws all rows and
 * then reports the position and card to the listener. getSelectedCard reads the flags back, and
 * setItemsClickable can turn taps off without changing how rows look.
 */
package com.android.ttcjpaysdk.integrated.counter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ttcjpaysdk.integrated.counter.R;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.utils.CombinePayUtils;

import java.util.List;

/**
 * The cards a combined payment can take the rest from. One card is checked at a time; a card that
 * cannot pay cannot be chosen.
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {
    public interface CardSelectListener {
        void onCardSelected(int position, PaymentMethodInfo methodInfo);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference and its items are changed in place. After the caller
     * edits the list, refresh redraws the rows.
     */
    private final List<PaymentMethodInfo> cards;
    private CardSelectListener listener;
    /**
     * True by default; when false, taps do nothing but rows keep their enabled look.
     */
    private boolean itemsClickable = true;

    public CardListAdapter(Context context, List<PaymentMethodInfo> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setCardSelectListener(CardSelectListener listener) {
        this.listener = listener;
    }

    public void setItemsClickable(boolean clickable) {
        itemsClickable = clickable;
    }

    /** The checked card, or null when none is. */
    public PaymentMethodInfo getSelectedCard() {
        // Returns the first checked card in list order if the data has several; an empty list or
        // no checked card gives null.
        for (PaymentMethodInfo card : cards) {
            if (card.isChecked) {
                return card;
            }
        }
        return null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null context.
        View view = LayoutInflater.from(context == null ? parent.getContext() : context)
                .inflate(R.layout.cj_pay_item_combine_card_layout, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final PaymentMethodInfo card = cards.get(position);
        // Worked out again on every bind from the card's current data.
        final boolean selectable = CombinePayUtils.isSelectable(card);
        holder.title.setText(card.title);
        holder.subTitle.setText(card.sub_title);
        // A null or empty subtitle hides its view so that the view takes no space.
        holder.subTitle.setVisibility(card.sub_title == null || card.sub_title.isEmpty() ? View.GONE : View.VISIBLE);
        holder.check.setChecked(card.isChecked);
        // Rows that cannot pay are disabled and drawn at half opacity.
        holder.itemView.setEnabled(selectable);
        holder.itemView.setAlpha(selectable ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound one can be stale; NO_POSITION
                // means the row is no longer in the adapter.
                int current = holder.getAdapterPosition();
                if (!itemsClickable || !selectable || current == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reference equality checks exactly this card object and unchecks all the others.
                for (PaymentMethodInfo other : cards) {
                    other.isChecked = other == card;
                }
                // Redraws every row so that the previously checked row's check box clears too.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener runs after the flags change, so getSelectedCard called inside
                    // the callback already returns this card.
                    listener.onCardSelected(current, card);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Finds the title, subtitle and check box once for each inflated row.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;
        final CheckBox check;

        CardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cj_pay_card_title);
            subTitle = itemView.findViewById(R.id.cj_pay_card_sub_title);
            check = itemView.findViewById(R.id.cj_pay_card_check);
        }
    }
}
