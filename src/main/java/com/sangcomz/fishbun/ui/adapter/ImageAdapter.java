/*
 * Adapts images for a RecyclerView, with an optional leading header cell, and tracks which images
 * are selected. The URI array from options.b() and the selected list from options.f() live in the
 * shared d_2 object, and the adapter reads and changes them there instead of keeping its own
 * copies. When options.p() returns true, position 0 is the header and every item position is
 * shifted down by one before indexing the array. A tap on the check button toggles selection; a
 * tap on the thumbnail either toggles it or opens DetailActivity, depending on options.C(). Each
 * selection change scales the thumbnail and numbers the button in order of selection, and each
 * accepted toggle reports the new count to the presenter.
 */
package com.sangcomz.fishbun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.android.material.snackbar.Snackbar;
import com.sangcomz.fishbun.R;
import com.sangcomz.fishbun.d_2;
import com.sangcomz.fishbun.define.Define;
import com.sangcomz.fishbun.ui.detail.DetailActivity;
import com.sangcomz.fishbun.ui.picker.PickerActivity;
import com.sangcomz.fishbun.ui.picker.a_2;
import com.sangcomz.fishbun.util.RadioWithTextButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private a_2 presenter;
	private String albumName;
	/**
	 * Used when a click-driven deselect animation ends; the constructor does not set it, so
	 * setSelectionListener must be called before a user deselects an image.
	 */
	private SelectionListener listener;
	private d_2 options;
	public static ChangeQuickRedirect changeRedirect;

	public interface SelectionListener {
		void onDeselected();
	}

	public ImageAdapter(a_2 presenter, String albumName) {
		this.presenter = presenter;
		this.albumName = albumName;
		options = d_2.I();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		ImageView thumbnail;
		RadioWithTextButton checkButton;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			thumbnail = itemView.findViewById(R.id.h);
			checkButton = itemView.findViewById(R.id.e);
		}
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout container;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(R.id.m);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 59795);
		if (result.isSupported) {return ((RecyclerView.ViewHolder) result.result);}
		// Integer.MIN_VALUE is the header's view type, which getItemViewType returns only for
		// position 0 when options.p() is true; every other type gets an item cell.
		if (viewType == Integer.MIN_VALUE) {
			View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.f, parent, false);
			return new HeaderViewHolder(header);
		}
		View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.g, parent, false);
		return new ItemViewHolder(item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 59792).isSupported) {return;}
		// The header click is forwarded to presenter.a only when presenter.d() returns true, and
		// the container's context is cast to Activity, so the header must be inflated with an
		// activity context.
		if (holder instanceof HeaderViewHolder) {
			final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			headerHolder.container.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 59788).isSupported) {return;}
					if (presenter.d()) {
						presenter.a((Activity) headerHolder.container.getContext(), albumName);
					}
				}
			});
		}

		if (holder instanceof ItemViewHolder) {
			// Example: with the header on, adapter position 3 reads options.b()[2]; with it off,
			// position 3 reads options.b()[3].
			final int pos = options.p() ? position - 1 : position;
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			final Uri uri = options.b()[pos];
			final Context context = itemHolder.itemView.getContext();

			itemHolder.itemView.setTag(uri);
			// Holders are recycled, so the colours, the number and the thumbnail scale are set
			// again on every bind rather than once per holder.
			itemHolder.checkButton.a();
			itemHolder.checkButton.setCircleColor(options.l());
			itemHolder.checkButton.setTextColor(options.m());
			itemHolder.checkButton.setStrokeColor(options.E());

			// indexOf gives the order of selection: the third selected image has index 2 and shows
			// "3", while -1 means not selected and leaves the thumbnail at full scale.
			bindSelectionNumber(options.f().indexOf(uri), itemHolder);
			if(uri != null && itemHolder.thumbnail != null) {
				d_2.I().a().a(itemHolder.thumbnail, uri);
			}

			itemHolder.checkButton.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 59789).isSupported) {return;}
					toggleSelection(itemHolder.itemView, uri);
				}
			});

			itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 59790).isSupported) {return;}
					// With options.C() true, a thumbnail tap opens DetailActivity with the array
					// index pos (header already subtracted) and request code 130; if the context
					// is not a PickerActivity, the tap does nothing.
					if (options.C()) {
						if (context instanceof PickerActivity) {
							PickerActivity activity = (PickerActivity) context;
							Intent intent = new Intent(activity, DetailActivity.class);
							intent.putExtra(Define.BUNDLE_NAME.POSITION.name(), pos);
							new Define();
							activity.startActivityForResult(intent, 130);
						}
					} else {
						toggleSelection(itemHolder.itemView, uri);
					}
				}
			});
		}
	}

	private void bindSelectionNumber(final int pos, final ItemViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{new Integer(pos), holder}, this, changeRedirect, false, 59799).isSupported) {return;}
		// Binding passes isClicked as false, so the scale changes with zero duration and the end
		// action never calls onDeselected.
		if (pos != -1) {
			animateScale(holder.thumbnail, true, false);
			updateNumberButton(holder.checkButton, String.valueOf(pos + 1));
		} else {
			animateScale(holder.thumbnail, false, false);
		}
	}

	private void toggleSelection(View view, Uri uri) {
		if(PatchProxy.proxy(new Object[]{view, uri}, this, changeRedirect, false, 59800).isSupported) {
			return;
		}

		ArrayList<Uri> selectedPhotos = options.f();
		boolean contain = selectedPhotos.contains(uri);

		// When the selected count equals options.c(), adding is refused with a snackbar but
		// removing still works; for example, with c() at 3 and three selected, only selected
		// images can be toggled.
		if (options.c() == selectedPhotos.size() && !contain) {
			Snackbar.make(view, options.s(), Snackbar.LENGTH_SHORT).show();
			return;
		}

		// The views are looked up from the item view passed in rather than from a holder, which
		// lets both click listeners pass itemHolder.itemView.
		ImageView thumbnail = view.findViewById(R.id.h);
		RadioWithTextButton checkButton = view.findViewById(R.id.e);

		if (contain) {
			selectedPhotos.remove(uri);
			checkButton.a();
			// The scale-back runs over 200 ms, and its end action then calls
			// listener.onDeselected.
			animateScale(thumbnail, false, true);
		} else {
			animateScale(thumbnail, true, true);
			selectedPhotos.add(uri);
			// Once the new selection brings the count up to options.c() and options.j() is true,
			// presenter.e() runs before the number is set.
			if (options.j() && options.c() == selectedPhotos.size()) {
				presenter.e();
			}
			// The new URI is last in the list, so its number equals the list size; for example,
			// adding one to two selected images shows "3".
			updateNumberButton(checkButton, String.valueOf(selectedPhotos.size()));
		}
		// The presenter receives the new count after every accepted toggle, but not when the
		// snackbar branch returns early.
		presenter.a(selectedPhotos.size());
	}

	public void updateNumberButton(RadioWithTextButton button, String numberText) {
		if(PatchProxy.proxy(new Object[]{button, numberText}, this, changeRedirect, false, 59801).isSupported) {
			return;
		}
		// When options.c() is 1, drawable a is shown instead of number text; any other value shows
		// the text.
		if (options.c() == 1) {
			button.setDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.a));
		} else {
			button.setText(numberText);
		}

	}

	/**
	 * Applies the same display rule as updateNumberButton, plus a scale change with no animation
	 * when selected; the unselected branch only calls checkButton.a() and leaves the thumbnail
	 * scale as it was.
	 */
	public void updateItemSelection(ImageView thumbnail, RadioWithTextButton checkButton, String numberText, boolean isSelected) {
		if(PatchProxy.proxy(new Object[]{thumbnail, checkButton, numberText, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 59798).isSupported) {
			return;
		}
		if (isSelected) {
			animateScale(thumbnail, isSelected, false);
			if (options.c() == 1) {
				checkButton.setDrawable(ContextCompat.getDrawable(checkButton.getContext(), R.drawable.a));
			} else {
				checkButton.setText(numberText);
			}
		} else {
			checkButton.a();
		}
	}

	private void animateScale(View itemView, final boolean selected, final boolean isClicked) {
		if(PatchProxy.proxy(new Object[]{itemView, new Byte(selected ? (byte) 1 : (byte) 0), new Byte(isClicked ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 59796).isSupported) {
			return;
		}
		// Clicks animate over 200 ms, while binds use 0 so a recycled cell jumps straight to its
		// scale; selected thumbnails end at 0.8 and unselected ones at 1.0.
		int time = 0;
		if (isClicked) {
			time = 200;
		}
		float scaling = selected ? 0.8f : 1.0f;
		ViewCompat.animate(itemView)
				.setDuration(time)
				.withStartAction(new Runnable() {
					@Override
					public void run() {
					}
				})
				.scaleX(scaling)
				.scaleY(scaling)
				.withEndAction(new Runnable() {
					public static ChangeQuickRedirect changeRedirect;

					@Override
					public void run() {
						if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, 59791).isSupported) {
							return;
						}
						// onDeselected fires only after a click-driven deselect finishes
						// animating, so listener must be non-null by then.
						if (isClicked && !selected) {
							listener.onDeselected();
						}
					}
				}).start();
	}

	@Override
	public int getItemCount() {
		// A header adds one cell even when the URI array is null, giving a count of 1; without a
		// header a null array gives 0.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 59797);
		if (result.isSupported) {return ((Integer) result.result);}
		int count;
		if (options.b() == null) {
			count = 0;
		} else {
			count = options.b().length;
		}
		if (options.p()) {
			return count + 1;
		} else {
			return options.b() == null ? 0 : count;
		}

	}

	@Override
	public int getItemViewType(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, 59794);
		if (result.isSupported) {return ((Integer) result.result);}
		// Only position 0 can be the header; every other position uses the default type from the
		// superclass.
		if (position == 0 && options.p()) {
			return Integer.MIN_VALUE;
		}
		return super.getItemViewType(position);
	}

	/**
	 * Collections.addAll needs options.b() to be non-null; the new URI goes to the front, so every
	 * existing item moves one position and the whole list is refreshed.
	 */
	public void addItem(Uri item) {
		if (PatchProxy.proxy(new Object[]{item}, this, changeRedirect, false, 59793).isSupported) {return;}
		List<Uri> paths = new ArrayList<>();
		Collections.addAll(paths, options.b());
		paths.add(0, item);

		options.a(paths.toArray(new Uri[paths.size()]));
		notifyDataSetChanged();
		presenter.a(item);
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}
}
