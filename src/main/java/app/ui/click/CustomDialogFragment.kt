/*
 * Shows a themed dialog whose title, header, message, buttons and size travel in an arguments
 * Bundle that the nested Builder writes and onCreateView reads back. Builder translates the
 * message and button titles through Translator. It attaches either a content fragment, through
 * ContentHolder and a child-fragment transaction in onAttach, or a plain view, through
 * CustomViewHolder in onCreateView. The binding and buttons set in onCreateView are shared state:
 * onResume uses them to size the window and stack the buttons, and onDestroyView clears them along
 * with the listeners.
 */
package app.ui.click

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.databinding.DialogBinding
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import de.syritia.blaetterkatalog.customer.emp.R
import kotlin.math.roundToInt

@Suppress("unused")
class CustomDialogFragment : DialogFragment() {
	companion object {
		const val DEFAULT_INT_VALUE = 0
	}

	/**
	 * Public so CustomViewHolder can tell whether the layout has been inflated yet.
	 */
	var containerView: ConstraintLayout? = null
	private var leftButton: AppCompatButton? = null
	private var rightButton: AppCompatButton? = null
	private var stackedButtons = false
	private var dismissListener: OnDismissListener? = null
	private var contentHolder: ContentHolder? = null
	private var viewHolder: CustomViewHolder? = null
	/**
	 * True only when Builder attached a content fragment or view; when false, onCreateView drops
	 * the content frame and may bold the message.
	 */
	private var hasCustomContent = false
	var leftClickListener: OnClickListener? = null
	var rightClickListener: OnClickListener? = null
	var binding: DialogBinding? = null
	/**
	 * -1 and -2 equal MATCH_PARENT and WRAP_CONTENT, so onResume passes them to Window.setLayout
	 * unchanged unless onCreateView converts them to pixels.
	 */
	private var dialogWidth = -1
	private var dialogHeight = -2

	init {
		// The theme is chosen once, at construction, from the stored dark-mode preference.
		if (DataStorePreferences.isDarkModeEnabled()) setStyle(STYLE_NORMAL, R.style.DialogTheme)
		else setStyle(STYLE_NORMAL, R.style.DialogLightTheme)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		contentHolder?.let { content ->
			val transaction = content.dialog.childFragmentManager.beginTransaction()
			transaction.replace(R.id.content, content.contentFragment, "contentCustomFragment")
			transaction.commit()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
		val view = inflater.inflate(R.layout.dialog, group, false)
		containerView = view as ConstraintLayout
		binding = DialogBinding.bind(view)
		leftButton = view.findViewById(R.id.leftButton)
		rightButton = view.findViewById(R.id.rightButton)
		// Must run after binding and containerView are set, because addToContent does nothing
		// while containerView is null.
		viewHolder?.addToContent()

		arguments?.let { args ->
			isCancelable = args.getBoolean("customIsCancelable", true)
			stackedButtons = args.getBoolean("customStackedButtons", false)

			args.getString("customTitle")?.let { title ->
				binding?.customDialogTitle?.text = title
				binding?.customDialogTitle?.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
			}
			args.getString("customHeaderTitle")?.let { title ->
				binding?.customDialogHeaderTitle?.text = title
				binding?.customDialogHeaderTitle?.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
			}
			// Builder always writes -1 by default; types 0 and 1 colour the bar and set an icon,
			// and any other value shows the bar unstyled.
			val headerType = args.getInt("customDialogHeader")
			if (headerType != -1) {
				binding?.let { dialogBinding ->
					dialogBinding.customDialogHeaderIcon?.let { icon ->
						val bar = dialogBinding.customDialogHeader
						when (headerType) {
							0 -> {
								bar?.setBackgroundColor(icon.context.resources.getColor(R.color.error, null))
								icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_info, null))
							}
							1 -> {
								bar?.setBackgroundColor(icon.context.resources.getColor(R.color.white, null))
								icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_sfer, null))
							}
						}
					}
				}
				binding?.customDialogHeader?.visibility = View.VISIBLE
			} else {
				binding?.customDialogHeader?.visibility = View.GONE
			}
			// Only a positive resource id shows the icon, and it replaces any drawable set for the
			// header type; Builder's default of -1 hides it.
			val headerIcon = args.getInt("customHeaderIcon")
			if (headerIcon > 0) {
				binding?.customDialogHeaderIcon?.setImageResource(headerIcon)
				binding?.customDialogHeaderIcon?.visibility = View.VISIBLE
			} else {
				binding?.customDialogHeaderIcon?.visibility = View.GONE
			}

			args.getString("customMessage")?.let { msg ->
				binding?.customDialogMessage?.text = msg
				binding?.customDialogMessage?.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
			}

			// A message with no visible title and no custom content is made bold to stand in as
			// the heading.
			if (!hasCustomContent && binding?.customDialogTitle?.visibility == View.GONE) binding?.customDialogMessage?.setTypeface(
				binding?.customDialogMessage?.typeface,
				Typeface.BOLD
			)

			// binding is non-null here, having been set just after inflation.
			if (!hasCustomContent) containerView?.removeView(binding!!.customDialogContent)
			// Example: 300 dp at density 2.0 becomes 600 px, and then the pixel size of the dp20
			// dimension is subtracted.
			dialogWidth = args.getInt("customMaxWidth")
			if (dialogWidth != -1) {
				dialogWidth = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					dialogWidth.toFloat(), resources.displayMetrics
				).roundToInt()
				val marginDp = resources.getDimension(R.dimen.dp20).toInt()
				dialogWidth -= marginDp
			}
			// Builder always stores WRAP_CONTENT (-2), so this branch is skipped and the height
			// stays -2 unless the arguments are set some other way.
			dialogHeight = args.getInt("customHeight")
			if (dialogHeight != -1 && dialogHeight != -2) {
				dialogHeight = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					dialogHeight.toFloat(), resources.displayMetrics
				).roundToInt()
				val marginDp = resources.getDimension(R.dimen.dp20).toInt()
				dialogHeight -= marginDp
			}

			// Bundle.getString with a default also returns "" when Builder stored a null title, so
			// a button without a title is hidden.
			val buttonOne = args.getString("customLeftButtonTitle", "")
			if (buttonOne.isNotEmpty()) {
				leftButton?.text = buttonOne
				// The stored listener runs first, then the dialog dismisses itself, so every
				// visible button closes it.
				leftButton?.setOnClickListener { v ->
					leftClickListener?.onClick(v)
					dismiss()
				}
			} else {
				leftButton?.visibility = View.GONE
			}

			val buttonTwo = args.getString("customRightButtonTitle", "")
			if (buttonTwo.isNotEmpty()) {
				rightButton?.text = buttonTwo
				rightButton?.setOnClickListener { v ->
					rightClickListener?.onClick(v)
					dismiss()
				}
			} else {
				rightButton?.visibility = View.GONE
			}
		}
		return containerView
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Removes the content fragment by the tag used in onAttach; commitAllowingStateLoss lets
		// this run even after state has been saved.
		val frag = childFragmentManager.findFragmentByTag("contentCustomFragment")
		frag?.let {
			val ft = childFragmentManager.beginTransaction()
			ft.remove(it)
			ft.commitAllowingStateLoss()
		}
		// Detaching the custom view releases it from this dialog's content frame.
		if (viewHolder != null) {
			(binding?.customDialogContent as ViewGroup).removeAllViews()
		}
		viewHolder = null
		dismissListener = null
		leftClickListener = null
		rightClickListener = null
		binding = null
	}

	override fun onDetach() {
		super.onDetach()
		// Clearing the holder keeps a later attach from committing the content fragment again.
		contentHolder = null
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		dismissListener?.onDismiss(dialog)
	}

	override fun onResume() {
		super.onResume()
		// Sizes the window on every resume from the values computed in onCreateView.
		dialog?.window?.setLayout(dialogWidth, dialogHeight)
		val friend = containerView
		val leftBtn = leftButton
		val rightBtn = rightButton
		if (leftBtn != null && rightBtn != null && friend is ConstraintLayout && stackedButtons) {
			// Place the left button under the right one
			val constraints = ConstraintSet()
			constraints.clone(friend)
			// The left button's bottom and end links and the right button's bottom and start links
			// are cleared, so the new end-to-end and top-to-bottom links do not conflict with the
			// old row layout.
			constraints.clear(leftBtn.id, ConstraintSet.BOTTOM)
			constraints.clear(leftBtn.id, ConstraintSet.END)
			constraints.clear(rightBtn.id, ConstraintSet.BOTTOM)
			constraints.clear(rightBtn.id, ConstraintSet.START)
			constraints.connect(leftBtn.id, ConstraintSet.END, rightBtn.id, ConstraintSet.END)
			constraints.connect(leftBtn.id, ConstraintSet.TOP, rightBtn.id, ConstraintSet.BOTTOM, 0)
			constraints.applyTo(friend)
		}
	}

	/**
	 * Commits with state loss allowed and returns the commit id.
	 */
	override fun show(transaction: FragmentTransaction, tag: String?): Int {
		transaction.add(this, tag)
		return transaction.commitAllowingStateLoss()
	}

	override fun show(manager: FragmentManager, tag: String?) {
		// Silently shows nothing when the manager is destroyed or has saved its state, since
		// super.show would throw IllegalStateException there.
		if (!manager.isDestroyed && !manager.isStateSaved) super.show(manager, tag)
	}

	/**
	 * Collects the dialog's settings; build turns them into arguments and fields on a new
	 * fragment.
	 */
	class Builder {
		val context: Translator
		var title: String? = null
		var contentFragment: Fragment? = null
		var customView: View? = null
		var message: String? = null
			/**
			 * The private setter means the message is set only through setMessage, which
			 * translates it; title and headerTitle are stored as given.
			 */
			private set
		var stackedButtons = false
		var leftClickListener: OnClickListener? = null
		var rightClickListener: OnClickListener? = null
		var dismissListener: OnDismissListener? = null
		var leftButtonTitle: String? = null
		var rightButtonTitle: String? = null
		var headerType = -1
		var headerTitle: String? = null
		var headerIcon = -1
		var maxWidth = -1
		var cancelable: Boolean

		init {
			// The builder fails straight away unless Translator.instance is set, since every title
			// it takes is translated through it.
			context = Translator.instance ?: throw RuntimeException(
				"You must pass a context to create a new instance!!"
			)
			cancelable = true
		}

		fun setMessage(message: String) {
			this.message = context.translate(message)
		}

		fun setLeftButton(title: String?, listener: OnClickListener?) {
			// A null title leaves the left button without a title, which hides it.
			leftButtonTitle = title?.let { context.translate(it) }
			leftClickListener = listener
		}

		fun setRightButton(title: String?, listener: OnClickListener?) {
			// The title must not be null, because the !! operator throws NullPointerException.
			rightButtonTitle = context.translate(title!!)
			rightClickListener = listener
		}

		fun build(): CustomDialogFragment {
			val frag = CustomDialogFragment()
			val args = Bundle()
			args.putInt("customDialogHeader", headerType)
			args.putString("customHeaderTitle", headerTitle)
			args.putInt("customHeaderIcon", headerIcon)
			args.putString("customTitle", title)
			args.putString("customMessage", message)
			args.putBoolean("customStackedButtons", stackedButtons)
			args.putString("customLeftButtonTitle", leftButtonTitle)
			args.putString("customRightButtonTitle", rightButtonTitle)
			args.putInt("customMaxWidth", maxWidth)
			// The height is always WRAP_CONTENT; Builder offers no setting for it.
			args.putInt("customHeight", ViewGroup.LayoutParams.WRAP_CONTENT)
			args.putBoolean("customIsCancelable", cancelable)
			frag.arguments = args

			// A content fragment takes precedence: the elvis branch runs, and customView is used,
			// only when contentFragment is null.
			contentFragment?.let {
				frag.hasCustomContent = true
				frag.contentHolder = ContentHolder(dialog = frag, contentFragment = it)
			} ?: customView?.let {
				frag.hasCustomContent = true
				frag.viewHolder = CustomViewHolder(dialog = frag, view = it)
			}

			// Listeners are copied only for buttons that have a title, since untitled buttons are
			// hidden and never clicked.
			leftButtonTitle?.let {
				leftClickListener?.let { frag.leftClickListener = it }
			}
			rightButtonTitle?.let {
				rightClickListener?.let { frag.rightClickListener = it }
			}
			dismissListener?.let { frag.dismissListener = it }
			return frag
		}
	}
}
