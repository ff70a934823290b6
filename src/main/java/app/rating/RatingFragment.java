/*
 * Shows five emoji rating buttons and routes a tap to one of two dialogs. onCreateView inflates
 * the layout, builds a RatingBinding and registers this fragment as the click listener of every
 * button. onClick logs the chosen tag to Firebase Analytics, then builds a CustomDialogFragment: a
 * feedback request for negative tags, or a review request for "happy" and "love". Either dialog is
 * shown through the parent fragment's manager, in the same transaction that removes any fragment
 * tagged "RatingDialog". The binding field is valid only between onCreateView and onDestroyView.
 */
package app.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.FeedbackDialogClickListener;
import app.rating.binding.RatingBinding;
import app.ui.click.CustomDialogFragment;
import app.ui.listeners.ActionClickListener;
import app.views.ViewLookup;

import auth.CancelClickListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import de.syritia.blaetterkatalog.customer.emp.R;

/**
 * Lets the user pick a rating and opens a feedback or review dialog depending on the choice.
 */
public class RatingFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    public RatingBinding binding;

    @Override
    public final void onClick(View ratingButton) {
        // The button's tag carries the rating string; a button with no tag yields null, and the
        // equals calls below then throw NullPointerException.
        String rating = (String) ratingButton.getTag();

        Bundle bundle = new Bundle();
        bundle.putString("rating", rating);
        FirebaseAnalytics.getInstance(getContext()).logEvent("ratingDialog_used", bundle);

        // Only the exact tags "happy" and "love" count as positive; any other string, including
        // one in a different case, takes the negative feedback path.
        if (!(rating.equals("happy") || rating.equals("love"))) {
            // This branch needs both the parent fragment and this fragment's own manager; the
            // positive branch below checks only the parent.
            if (getParentFragment() != null && getFragmentManager() != null) {
                Fragment requestDialog = new NegativeRatingDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putString("AppReceivedNegativeRating", rating);
                requestDialog.setArguments(bundle1);

                CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder();
                builder.setTitle(builder.getContext().translate("Please tell us what we can improve!"));
                builder.setContentFragment(requestDialog);
                builder.setRightButton("Send Feedback", new FeedbackDialogClickListener(requestDialog, 1));
                builder.setLeftButton("Close", new CancelClickListener(1));
                CustomDialogFragment dialog = builder.build();

                // The dialog is attached through the parent fragment's manager rather than this
                // fragment's, so it is shown at the level where a "RatingDialog" fragment would
                // live.
                FragmentManager transaction = getParentFragment().getFragmentManager();
                FragmentTransaction m = null;
                if (null != transaction) {
                    m = transaction.beginTransaction();
                    // Removing the previous "RatingDialog" in the same transaction used by show
                    // swaps that dialog for the new one in a single step.
                    Fragment prevFragment = transaction.findFragmentByTag("RatingDialog");
                    if (null != prevFragment) {
                        m.remove(prevFragment);
                    }
                }
                // If the parent has no manager, no transaction exists and the built dialog is
                // silently dropped.
                if (m != null) {
                    dialog.show(m, "BadReviewDialog");
                }
            }
        } else {
            Fragment reviewDialog = new PositiveRatingDialog();
            Bundle bundle12 = new Bundle();
            bundle12.putString("AppReceivedPositiveRating", rating);
            reviewDialog.setArguments(bundle12);

            // Unlike the negative dialog, this one gets only a right button, so no close button is
            // set here.
            CustomDialogFragment.Builder builder1 = new CustomDialogFragment.Builder();
            builder1.setTitle(builder1.getContext().translate("Many Thanks!"));
            builder1.setContentFragment(reviewDialog);
            builder1.setRightButton("Send Review", new ActionClickListener(reviewDialog, 4));
            CustomDialogFragment dialog1 = builder1.build();

            // The dialog is built before this check, so with no parent fragment it is created but
            // never shown.
            if (getParentFragment() != null) {
                FragmentManager transaction = getParentFragment().getFragmentManager();
                FragmentTransaction m = null;
                if (transaction != null) {
                   m = transaction.beginTransaction();
                   Fragment prevFragment = transaction.findFragmentByTag("RatingDialog");
                   if (null != prevFragment) {
                       m.remove(prevFragment);
                   }
                }
                if (m != null) {
                    dialog1.show(m, "GoodReviewDialog");
                }
            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rating, container, false);
        int id = R.id.ratingAngry;
        // Each lookup runs only if the previous one succeeded, and id always holds the ID of the
        // last lookup, so the error below names the first missing button; for example, if
        // ratingNeutral is absent, id still equals R.id.ratingNeutral.
        EmojiButton ratingButton1 = (EmojiButton) ViewLookup.findChildViewById(view, id);
        if (ratingButton1 != null) {
            id = R.id.ratingFrowning;
            EmojiButton ratingButton2 = (EmojiButton) ViewLookup.findChildViewById(view, id);
            if (ratingButton2 != null) {
                id = R.id.ratingNeutral;
                EmojiButton ratingButton3 = (EmojiButton) ViewLookup.findChildViewById(view, id);
                if (ratingButton3 != null) {
                    id =  R.id.ratingHappy;
                    EmojiButton ratingButton4 = (EmojiButton) ViewLookup.findChildViewById(view, id);
                    if (ratingButton4 != null) {
                        id = R.id.ratingLove;
                        EmojiButton ratingButton5 = (EmojiButton) ViewLookup.findChildViewById(view, id);
                        if (ratingButton5 != null) {
                            // The layout's root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            binding = new RatingBinding((LinearLayout) view, ratingButton1, ratingButton2, ratingButton3, ratingButton4, ratingButton5);
                            ratingButton1.setOnClickListener(this);
                            binding.ratingButton4.setOnClickListener(this);
                            binding.ratingButton3.setOnClickListener(this);
                            // the fifth button (the first is set above)
                            binding.ratingButton5.setOnClickListener(this);
                            binding.ratingButton2.setOnClickListener(this);
                            return binding.root;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into a
        // readable resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy; the fragment itself may
        // outlive its view.
        binding = null;
    }
}
