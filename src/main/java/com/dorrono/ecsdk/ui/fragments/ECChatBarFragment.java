/*
 * Provides a single-line message composer bar that builds a message event through the inherited
 * ECCreateMessageFragment methods and sends it. The factory methods pack the thread, reply id,
 * organization, anonymity and photo permission into arguments; onCreate copies them into fields,
 * and setupNewMessage stamps them onto each new mMessageEvent. Text edits and media changes update
 * that event and recolor the send button through isMessageComplete. After a send, a new message is
 * started either at once or when the send event arrives, depending on the USE_THREAD_ACTIVITIES
 * resource. The hosting context must implement OnFragmentInteractionListener, which is told
 * whenever the text field is touched.
 */
package com.dorrono.ecsdk.ui.fragments;

import androidx.core.content.ContextCompat;

import androidx.core.widget.ImageViewCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.events.ECAPIEventSendEvent;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.FragmentEcchatBarBinding;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.utils.ECUtils;

import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ECChatBarFragment extends ECCreateMessageFragment
{
	public final static String ARG_THREAD = "thread";

	public final static String ARG_MESSAGE_ID = "messageId";

	public final static String ARG_ORGANIZATION_ID = "organizationId";

	public final static String ARG_IS_ANONYMOUS = "isAnonymous";

	public final static String ARG_ALLOW_PHOTOS = "allowPhotos";

	/**
	 * Code passed to the host listener whenever the message field is touched.
	 */
	public final static int CODE_TEXT_FIELD_SELECTED = 1;

	private FragmentEcchatBarBinding binding;

	private String mMessageType = "message";

	/**
	 * Replaced in onCreate when a thread argument is present; otherwise this random id gives the
	 * bar a thread of its own.
	 */
	private String mMessageThread = UUID.randomUUID().toString();

	/**
	 * Stays 0 when no message-id argument is given, as with newInstance.
	 */
	private int mMessageReplyId = 0;

	private int mOrganizationId = 0;

	private boolean mIsAnonymous = false;

	private Boolean mAllowPhotos = true;

	private OnFragmentInteractionListener mListener;

	Button mSendBtn;

	ImageButton mMediaBtn;

	TextView mMessageTV;

	public ECChatBarFragment()
	{
	}

	public static ECChatBarFragment newInstance(String thread)
	{
		ECChatBarFragment fragment = new ECChatBarFragment();
		Bundle args = new Bundle();
		args.putString(ARG_THREAD, thread);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The getClass comparisons match exact classes only, so for a subclass of these event types no
	 * anonymity argument is set, and onCreate leaves mIsAnonymous false.
	 */
	public static ECChatBarFragment newInstanceFor(ECEventBaseData event, Boolean
			allowPhotos)
	{
		ECChatBarFragment fragment = new ECChatBarFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_MESSAGE_ID, event.id);
		args.putInt(ARG_ORGANIZATION_ID, event.organizationId);
		args.putString(ARG_THREAD, event.thread);
		args.putBoolean(ARG_ALLOW_PHOTOS, allowPhotos);
		if(event.getClass() == ECMessageEventData.class || event.getClass() == ECReportEventData.class)
		{
			ECMessageEventData eventMessage = (ECMessageEventData)event;
			args.putBoolean(ARG_IS_ANONYMOUS, eventMessage.anonymous);
		}
		if(event.getClass() == ECAlertEventData.class )
		{
			ECAlertEventData eventMessage = (ECAlertEventData)event;
			args.putBoolean(ARG_IS_ANONYMOUS, eventMessage.anonymous);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void addMedia(ECMediaData deviceData)
	{
		// Tints the media button as selected before the media is added.
		ImageViewCompat.setImageTintList(mMediaBtn, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));
		if(mMessageEvent != null)
		{
			// An event that already holds more than one media item is emptied first; an event with
			// a single item keeps it.
			if(mMessageEvent.media != null && mMessageEvent.media.size() > 1)
			{
				mMessageEvent.media.clear();
			}
		}
		super.addMedia(deviceData);
		// Rechecks completeness so the send button's color reflects the added media.
		isMessageComplete();
	}

	@Override
	public boolean isMessageComplete()
	{
		// Completeness itself is decided by the superclass; this override only colors the send
		// button, using the default color of the enabled or disabled color state list.
		boolean messageComplete = super.isMessageComplete();
		if(messageComplete == true)
		{
			mSendBtn.setTextColor(ContextCompat.getColorStateList(getContext(), AppResources.color.ec_c_send_enabled).getDefaultColor());
		}
		else
		{
			mSendBtn.setTextColor(ContextCompat.getColorStateList(getContext(), AppResources.color.ec_c_send_disabled).getDefaultColor());
		}

		return messageComplete;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// Fails at attach time if the host does not implement the listener, rather than at the
			// first touch.
			mListener = (OnFragmentInteractionListener)context;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each argument is read only if present, so a bar built by newInstance keeps the field
		// defaults for reply id, organization, anonymity and photos.
		if(getArguments() != null && getArguments().containsKey(ARG_THREAD))
		{
			// Falls back to a new random id if the stored thread string is null, as when
			// event.thread was null.
			mMessageThread = getArguments().getString(ARG_THREAD, UUID.randomUUID().toString());
		}

		if(getArguments() != null && getArguments().containsKey(ARG_MESSAGE_ID))
		{
			mMessageReplyId = getArguments().getInt(ARG_MESSAGE_ID);
		}

		if(getArguments() != null && getArguments().containsKey(ARG_ORGANIZATION_ID))
		{
			mOrganizationId = getArguments().getInt(ARG_ORGANIZATION_ID);
		}

		if(getArguments() != null && getArguments().containsKey(ARG_IS_ANONYMOUS))
		{
			mIsAnonymous = getArguments().getBoolean(ARG_IS_ANONYMOUS, false);
		}

		if(getArguments() != null && getArguments().containsKey(ARG_ALLOW_PHOTOS))
		{
			mAllowPhotos = getArguments().getBoolean(ARG_ALLOW_PHOTOS, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		binding = FragmentEcchatBarBinding.inflate(inflater, container, false);
		LinearLayout root = binding.getRoot();

		mSendBtn = binding.sendBtn;
		mSendBtn.setOnClickListener(t -> sendMessage());

		mMediaBtn = binding.mediaBtn;
		mMediaBtn.setOnClickListener(t -> selectMedia());

		mMessageTV = binding.messageText;

		// INVISIBLE keeps the button's space in the layout when photos are not allowed.
		mMediaBtn.setVisibility(mAllowPhotos ? View.VISIBLE : View.INVISIBLE);

		// Must run after the view fields above are assigned, because setupNewMessage clears the
		// text field and resets the media button.
		setupNewMessage();

		mMessageTV.setOnTouchListener((v, event) -> {
			if(mListener != null)
			{
				mListener.onChatBarFragmentInteraction(CODE_TEXT_FIELD_SELECTED);
			}

			return false; // not consumed, so the standard text field handling still runs
		});

		mMessageTV.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Copies the whole current text into the event on every edit, then refreshes the
				// send button's color.
				if (mMessageEvent != null && mMessageTV != null)
				{
					mMessageEvent.message = mMessageTV.getText().toString();
				}
				isMessageComplete();
			}
		});
		return root;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		mListener = null;
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ECAPIEventSendEvent event)
	{
		if(sendingDialog != null)
		{
			// sendingDialog is inherited; it is dismissed whether the send succeeded or failed.
			sendingDialog.dismiss();
		}

		// if the fragment should start a new message when done and not switch to a "message"
		// activity, create a new message
		if(getResources().getBoolean(AppResources.bool.USE_THREAD_ACTIVITIES)
				== false && (event == null || event.error == null))
		{
			// Only a null event or one with no error causes a reset; after a failed send, the
			// typed message stays in place so it can be sent again.
			setupNewMessage();
		}
	}

	@Override
	public void removeMedia(ECMediaData deviceData)
	{
		// Restores the camera icon and the unselected tint before removing, matching the reset in
		// setupNewMessage.
		mMediaBtn.setImageResource(AppResources.drawable.ic_report_camera);
		ImageViewCompat.setImageTintList(mMediaBtn, ColorStateList.valueOf(ContextCompat.getColor(
				getContext(), AppResources.color.ec_c_icon_unselected)));
		super.removeMedia(deviceData);
		isMessageComplete();
	}

	public void selectMedia()
	{
		showSelectMediaPrompt(true);
	}

	@Override
	public void sendMessage()
	{
		// An incomplete message is ignored without notice; the send button's color already shows
		// that state.
		if(isMessageComplete())
		{
			// On a test device a dialog is shown and nothing is sent.
			if(ECUtils.isTestDevice(getActivity()))
			{
				String message = "Test devices can't use this feature";
				ECUIUtils.showGenericDialog(message, getActivity());
				return;
			}
			super.sendMessage();

			// With thread activities enabled, the bar resets right after handing off the send;
			// otherwise the reset waits for onEvent.
			if(getResources().getBoolean(AppResources.bool.USE_THREAD_ACTIVITIES))
			{
				setupNewMessage();
			}
		}
	}

	public void setupNewMessage()
	{
		// The lines below write onto mMessageEvent after createMessage, giving each new message
		// the thread, reply id, organization and anonymity taken from the arguments.
		createMessage(mMessageThread, mMessageType);

		mMessageEvent.replyId = mMessageReplyId;

		mMessageEvent.organizationId = mOrganizationId;
		mMessageEvent.thread = mMessageThread;

		mMessageEvent.anonymous = mIsAnonymous;

		// Once onCreateView has added the TextWatcher, clearing the text here also copies the
		// empty text into the new event.
		mMessageTV.setText(null);

		mMediaBtn.setImageResource(AppResources.drawable.ic_report_camera);
		ImageViewCompat.setImageTintList(mMediaBtn, ColorStateList.valueOf(
				ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_unselected)));
		isMessageComplete();
	}

	/**
	 * Implemented by the hosting context; receives CODE_TEXT_FIELD_SELECTED when the message field
	 * is touched.
	 */
	public interface OnFragmentInteractionListener
	{
		void onChatBarFragmentInteraction(int code);
	}
}
