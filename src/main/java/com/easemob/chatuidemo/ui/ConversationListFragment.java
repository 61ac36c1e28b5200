/*
 * Shows the user's chat conversations, newest first, with a search filter, a long-press delete
 * menu, buttons for contacts and for finding people, and a badge counting unread invitation
 * messages. onActivityCreated looks up views in initView1 and then wires listeners in setUpView.
 * refresh reloads conversations through loadConversationList and requests missing user and group
 * names and pictures; handlerIcon and handlerGroup store the replies in preferences and redraw the
 * list. SDK connection events reach the main-thread handler, which logs in again or hides the
 * error bar. EventBus strings trigger reloads and open gift-detail or payment screens, and a true
 * "skipflag" preference blocks most actions behind a login prompt.
 */
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.credit.StoreEquipDetail;
import com.peldanor.runderful.ui.PersonalCenter.myorder.AlreadyApply;
import com.peldanor.runderful.ui.fragment.AddressListFragmentAct;
import com.peldanor.runderful.ui.fragment.fragmentation.BaseFragment;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GetImInfo;
import com.selnora.client.util.ImageNickGet;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.VolleyJson;
import com.easemob.easeui.widget.EaseConversationList;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会话列表
 */
public class ConversationListFragment extends BaseFragment {

	public static int notRead;

	/**
	 * Holds the instance most recently built by newInstance, so other code can reach it
	 * statically; nothing in this class clears it.
	 */
	public static ConversationListFragment fragmentrefresh = null;

	/**
	 * Static, so it is shared by every instance; it is set to 1 only when the external item-click
	 * listener fires.
	 */
	private static int Flag = 0;

	protected ImageButton clearSearch;
	protected View clearSearchWord;

	protected EditText query;

	protected TextView unread_msg_numbertv;

	private HomePageAct homePageAct;

	protected InputMethodManager inputMethodManager;

	protected FrameLayout errorItemContainer;

	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

	protected EaseConversationList conversationListView;

	protected boolean isConflict;

	protected LinearLayout moments_addresslist;
	protected LinearLayout moments_add;
	private EaseConversationListItemClickListener listItemClickListener;
	protected final int COV_POS = 1;

	/**
	 * 判断是否处在隐藏状态
	 */
	protected boolean hidden;

	private RelativeLayout rl_query;

	private InputMethodManager inputMethodManager1;

	/**
	 * Set by refresh when it has sent at least one group-info request in the current pass; the
	 * immediate list redraw is then skipped and handlerGroup redraws once a reply arrives.
	 */
	private boolean isQuestGroup = false;

	/**
	 * Toggled by setUserVisibleHint: a visible hint runs skip() only while this is false, and any
	 * other hint clears it, whether invisible or visible while already true.
	 */
	boolean isSkip = false;

	/**
	 * Only incremented, in skip(), when it opens the find-people screen or finds the user logged
	 * in.
	 */
	private int isFirst = 0;

	/**
	 * Builds the fragment with an empty argument bundle and records it in fragmentrefresh.
	 */
	public static ConversationListFragment newInstance() {

		Bundle args = new Bundle();

		ConversationListFragment fragment = new ConversationListFragment();
		fragmentrefresh = fragment;
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("lcy101909", "onCreateView:");
		inputMethodManager1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Registered here and unregistered in onDestroyView, so setRefreshFragment receives string
		// events only while the view exists.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
	}

	/**
	 * 保存状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a true conflict flag is written; this class never reads the saved key back.
		if (isConflict) {
			outState.putBoolean("isConflict", true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView1 has to run first, because setUpView attaches listeners to the views it looks
		// up and would otherwise hit null fields.
		initView1();
		setUpView();
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * 初始化view
	 */
	protected void initView1() {
		// Every lookup uses getView(), so this must run after onCreateView has returned the
		// inflated layout.
		unread_msg_numbertv = (TextView) getView().findViewById(R.id.unread_msg_numbertv);
		// 搜索框
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
		rl_query = (RelativeLayout) getView().findViewById(com.easemob.easeui.R.id.rl_query);
		query = (EditText) getView().findViewById(R.id.query);
		// button to clear content in search bar
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		clearSearchWord = getView().findViewById(R.id.search_clear_ll);
		// 服务器错误容器
		errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
		moments_addresslist = (LinearLayout) getView().findViewById(R.id.moments_addresslist);
		moments_add = (LinearLayout) getView().findViewById(R.id.moments_add);

		// The network-error row is inflated into its container once, and its message view is kept
		// in errorText.
		LinearLayout errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(errorView);
		errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
	}

	@Override
	public void onResume() {
		// Posting "conversation" reaches this fragment's own setRefreshFragment, which calls
		// refresh, so every resume also reloads the list.
		EventBus.getDefault().post("conversation");
		Log.e("lcy101909", "onResume:");

		// The badge shows the unread count from the local invitation table and mirrors it into the
		// "msg_numbertv" preference; a count of zero hides the badge but leaves the preference
		// unchanged.
		InviteMessgeDao dao = new InviteMessgeDao(getActivity());
		List<InviteMessage> msgs = dao.getMessagesList();

		if (msgs.size() > 0) {
			InviteMessage inviteMessage = msgs.get(msgs.size() - 1);
			inviteMessage.getFrom();
		}
		if (dao.getUnreadMessagesCount() > 0) {
			unread_msg_numbertv.setVisibility(View.VISIBLE);
			unread_msg_numbertv.setText("" + dao.getUnreadMessagesCount());
			com.selnora.client.util.PreferenceUtils.setString(getActivity(), "msg_numbertv",
					String.valueOf(dao.getUnreadMessagesCount()));
		} else {
			unread_msg_numbertv.setVisibility(View.INVISIBLE);
		}

		super.onResume();
		Log.e("lcy101909", "MainFragment.curPos=" + MainFragment.curPos);
	}

	/**
	 * Picks a screen when the tab becomes visible. With skipflag set it opens FindPersonPlatform;
	 * otherwise a user the SDK reports as logged out goes through UIutils.loginHX, and a logged-in
	 * user with no listed conversations is sent to the contacts screen.
	 */
	public void skip() {
		if (com.selnora.client.util.PreferenceUtils.getBoolean(getActivity(), "skipflag") == true) {
			Log.e("lcy101909", "skipflag==true");
			startActivity(
					new Intent(getActivity(), FindPersonPlatform.class));
			isFirst++;
		} else {
			if (!DemoHelper.getInstance().isLoggedIn()) {
				UIutils.loginHX(getActivity());
			} else {
				isFirst++;
				// loadConversationList has side effects: it removes "replyremain_" admin messages
				// and posts EventBus events, so calling it here triggers them too.
				List<EMConversation> emConversations = loadConversationList();
				if (emConversations == null || emConversations.size() < 1) {
					startActivity(
							new Intent(getActivity(), AddressListFragmentAct.class));
				}
			}

		}
	}

	/**
	 * 初始化控件
	 */
	protected void setUpView() {
		Log.e("lcy101909", "setUpView:");
		// With skipflag set, the list view is not initialised with conversationList here.
		if (com.selnora.client.util.PreferenceUtils.getBoolean(getActivity(), "skipflag") == false) {
			conversationList.clear();
			conversationList.addAll( loadConversationList());
			conversationListView.init(conversationList);

			// A view keeps only one OnItemClickListener, so the chat-opening listener set further
			// down replaces this one.
			if (listItemClickListener != null) {
				//设置点击item监听
				conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Flag = 1;
						EMConversation conversation = conversationListView.getItem(position);
						listItemClickListener.onListItemClicked(conversation);
					}
				});
			}
		}
		
	
			// Tapping the search row enables and focuses the text field and then toggles the soft
			// keyboard.
			rl_query.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					query.setEnabled(true);
					rl_query.setFocusable(false);
					query.setFocusable(true);
					query.setFocusableInTouchMode(true);
					query.requestFocus();
					inputMethodManager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});

		// Removed again in onDestroyView. Its callbacks post to handler, so view changes run on
		// the thread that created the fragment.
		EMClient.getInstance().addConnectionListener(connectionListener);

		query.setImeOptions(EditorInfo.IME_ACTION_DONE);
		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done action hides the keyboard and consumes the event; any other action
				// returns false, leaving it to the framework.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}

					return true;
				}
				return false;
			}
		});
		// 设置搜索框变化监听
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While skipflag is set, each keystroke shows a login prompt instead of filtering
				// the list.
				if (com.selnora.client.util.PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
					Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
				} else {
					// The clear controls are shown only while text is present: typing "a" shows
					// them, and deleting it hides them again.
					conversationListView.filter(s);
					if (s.length() > 0) {
						clearSearch.setVisibility(View.VISIBLE);
						clearSearchWord.setVisibility(View.VISIBLE);
					} else {
						clearSearch.setVisibility(View.INVISIBLE);
						clearSearchWord.setVisibility(View.INVISIBLE);
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 设置右边删除输入框内容事件
		clearSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		clearSearchWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to clearSearch so that both controls share one clearing path.
				clearSearch.performClick();
			}
		});
		// 设置列表触摸监听事件
		conversationListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the list still scrolls and takes clicks after the keyboard is
				// hidden.
				hideSoftKeyboard();

				return false;
			}
		});
		// 设置注册上下文菜单
		registerForContextMenu(conversationListView);

		// 设置点击item监听
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversationListView.getItem(position);
				String username = conversation.conversationId();
				// Opens ChatActivity for the tapped conversation unless its id is the current
				// user's. chatType is 3 for a chat room, 2 for any other group, and left unset for
				// a one-to-one chat.
				if (username.equals(EMClient.getInstance().getCurrentUser()))
					Toast.makeText(getActivity(), com.easemob.easeui.R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				else {
					// 进入聊天页面
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					if (conversation.isGroup()) {
						if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
							// 聊天室
							intent.putExtra("chatType", 3);
						} else {
							// 群聊
							intent.putExtra("chatType", 2);
						}
					}
					// userId为聊天对象的id
					intent.putExtra("userId", username);
					startActivity(intent);
				}
			}
		});

		// 设置点击通讯录监听
		moments_addresslist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With skipflag set, a login popup is shown instead. Otherwise the contacts screen
				// opens only when a network is present and the SDK reports a login.
				if (com.selnora.client.util.PreferenceUtils.getBoolean(getActivity(), "skipflag") == true) {
					if (SysConstants.LANG.equals("zh-cn")) {
						CommonUtil.setSkipPop(getActivity(),
								getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
					} else {
						CommonUtil.setSkipPop(getActivity(),
								getResources().getString(R.string.login_paoyou), R.drawable.skip_paoyou00);
					}
				} else {
					if (CommonUtil.getIsNetwork(getActivity())) {
						if (DemoHelper.getInstance().isLoggedIn()) {
							Intent intent = new Intent(getActivity(), AddressListFragmentAct.class);
							startActivity(intent);
						} else {
							UIutils.loginHX(getActivity());
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// 设置点击找人监听
		moments_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The find-people screen opens whenever a network is available, whatever skipflag
				// says.
				if (CommonUtil.getIsNetwork(getActivity())) {
					startActivity(new Intent(getActivity(), FindPersonPlatform.class));
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void onHidedenChangedBase(boolean hidden) {
		Log.e("lcy101909", "isHidden:" + hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e("isVisibleToUser "+isVisibleToUser);
		// A pager calls this when the tab's visibility changes; combined with isSkip, repeated
		// visible hints run skip() only on alternate calls.
		if (isVisibleToUser&&!isSkip) {
			isSkip = true;
			skip();
		}else {
			isSkip = false;
		}
	}

	/**
	 * Without skipflag, a dropped connection starts a fresh login through UIutils; with skipflag,
	 * the error bar is hidden.
	 */
	protected void onConnectionDisconnected() {
		if (com.selnora.client.util.PreferenceUtils.getBoolean(getActivity(), "skipflag") == false) {
			UIutils.loginHX(getActivity());
		} else {
			errorItemContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Every long-pressed row gets the same delete menu.
		getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
	}

	/**
	 * 为了处理点击事件
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = false;
		boolean deleteMessage = false;
		// Every menu item removes the long-pressed conversation. Only delete_conversation sets
		// deleteMessage, the flag the SDK also receives, and only that item is reported as
		// handled.
		if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = true;
			handled = true;
		}
		// 获取将要删除的聊天对象
		EMConversation tobeDeleteCons = conversationListView
				.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);

		EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		// The invitation record with the same id is deleted too, and then the list and the host's
		// unread label are refreshed; the cast requires the host activity to be a HomePageAct.
		inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
		refresh();
		// 更新消息未读数
		((HomePageAct) getActivity()).updateUnreadLabel();

		return handled ? true : super.onContextItemSelected(item);
	}

	/**
	 * 从数据库获取会话列表
	 */
	protected List<EMConversation> loadConversationList() {
		// 获取所有会话，包括陌生人
		Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
		// Pairs each conversation with the time of its last message, so the sort compares longs
		// and does not query the SDK again.
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Iterates while holding the map's monitor, which guards against other code that also
		// synchronizes on it.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
			
				if (conversation.getAllMessages().size() != 0) {
					// In the "admin" conversation, a message whose body text contains
					// "replyremain_" is posted on EventBus as that text and then removed from the
					// conversation.
					if ("admin".equals(conversation.conversationId())) {
						List<EMMessage> allMessages = conversation.getAllMessages();
						for (int i = 0; i < allMessages.size(); i++) {
							EMMessage emMessage = allMessages.get(i);
							EMMessageBody body = emMessage.getBody();
							String s = body.toString();
							if (s.contains("replyremain_")) {
								 EventBus.getDefault().post(s);
								// 删除这条信息
								 conversation.removeMessage(emMessage.getMsgId());
								
							}
						}
					}
					
					
					// A conversation is listed only if it reports a positive message count and has
					// a last message.
					if (conversation.getAllMsgCount()>0 && conversation.getLastMessage() != null) {
						sortList.add(new Pair(conversation.getLastMessage().getMsgTime(), conversation));
					}
				}
			}
		}
		try {
			// If sorting fails, the error is printed and the pairs keep the map's iteration order.
			sortConversationByLastChatTime(sortList);
		}catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		// Each load posts "refresh_count_0510" for other subscribers.
		EventBus.getDefault().post("refresh_count_0510");
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts by descending time: times 100 and 200 come out as 200 then 100. Equal times
		// compare as 0, and since Collections.sort is stable they keep their order.
		Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
			@Override
			public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

				if (con1.first.equals(con2.first)) {
					return 0;
				} else if (con2.first > con1.first) {
					return 1;
				} else {
					return -1;
				}

			}

		});
	}

	protected void hideSoftKeyboard() {
		// The keyboard is hidden only when the window's soft-input mode is not already hidden and
		// some view holds focus, because the window token comes from that view.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏状态改变时回调
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// The list reloads when the fragment is shown, except after a conflict disconnect or while
		// skipflag is set; reConnectIfNeed first deals with a lost connection.
		if (!hidden && !isConflict && com.selnora.client.util.PreferenceUtils.getBoolean(getActivity(), "skipflag") == false) {
			//如果不是hidden时
			reConnectIfNeed();
			refresh();
		}
	}

	public void refresh() {
		// getIcon sends per-user name and picture lookups first; their replies arrive
		// asynchronously and are stored in preferences.
		getIcon();
		conversationList.clear();
		conversationList.addAll( loadConversationList());

		// Collects every group conversation id into one comma-terminated string, for example
		// "1001,1002,". That string is sent as imname in each group request.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < conversationList.size(); i++) {
			EMConversation conversation = conversationList.get(i);
			String username = conversation.conversationId();
			if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
				sb.append(username + ",");
			}
		}
		isQuestGroup = false;
        for (int i = 0; i < conversationList.size(); i++) {
            EMConversation conversation = conversationList.get(i);
            String username = conversation.conversationId();
            EMConversation.EMConversationType eMConversationType = conversation.getType();
            if (eMConversationType == EMConversation.EMConversationType.GroupChat) {
                // A group counts as known once its "g<id>n" key exists, which handlerGroup writes;
                // a request carrying the full id list goes out for each unknown group.
                if (!PreferenceUtils.containStr(getContext(), "g" + username + "n")) {
                    Map<String, String> param = new HashMap<>();
                    param.put("imname", sb.toString());
                    param.put("type", "2");
                    param.put("token", PreferenceUtils.getString(getContext(), "logintoken"));
                    isQuestGroup = true;
                    VolleyJson.postJsonCommon(ImageNickGet.URL, handlerGroup, param,
                            getContext());
                }
            }
        }
        // The list redraws at once only when no group request went out. The badge update repeats
        // onResume's logic, with a null check on the badge view.
        getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!isQuestGroup) {
					if (conversationListView != null) {
						conversationListView.refresh();
					}
				}
				InviteMessgeDao dao = new InviteMessgeDao(getActivity());
				List<InviteMessage> msgs = dao.getMessagesList();

				if (msgs.size() > 0) {
					InviteMessage inviteMessage = msgs.get(msgs.size() - 1);
					inviteMessage.getFrom();
				}
				if (dao.getUnreadMessagesCount() > 0) {
					unread_msg_numbertv.setVisibility(View.VISIBLE);
					unread_msg_numbertv.setText("" + dao.getUnreadMessagesCount());
					com.selnora.client.util.PreferenceUtils.setString(getActivity(), "msg_numbertv",
							String.valueOf(dao.getUnreadMessagesCount()));
				} else {
					if (unread_msg_numbertv != null) {
						unread_msg_numbertv.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Acts only on messages whose what is 100. If the reply parses and its retCode is 0, it stores
	 * each returned group's picture under "g<groupId>i" and alias under "g<groupId>n", then
	 * redraws the list. If parsing fails, cr stays null and nothing is stored.
	 */
	Handler handlerGroup = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100: {
				String ret = (String) msg.obj;
				// 判断JSON
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {
					GetImInfo retVal = JsonUtils.object(ret, GetImInfo.class);
					if (retVal.findAllInfo != null && retVal.findAllInfo.size() > 0) {
						for (int i = 0; i < retVal.findAllInfo.size(); i++) {
							PreferenceUtils.setString(getContext(), "g" + retVal.findAllInfo.get(i).groupId + "i",
                                    retVal.findAllInfo.get(i).pic);
                            PreferenceUtils.setString(getContext(), "g" + retVal.findAllInfo.get(i).groupId + "n",
                                    retVal.findAllInfo.get(i).aliasName);
						}

						if (conversationListView != null) {
							conversationListView.refresh();
						}
					}
				}
				break;
			}
			}
		}
	};

	/**
	 * Runs only when a non-empty login token is stored, and requests profile info for users not
	 * yet cached under "<id>n". In group conversations it checks the sender of every message; in
	 * others, only the sender and recipient of the first message. "admin" senders are skipped, and
	 * an id that does not parse as a long throws and is ignored, so only numeric ids are
	 * requested. The parsed id is passed along with each request.
	 */
	private void getIcon() {
		if (getActivity() != null) {
			if (PreferenceUtils.containStr(getActivity(), "logintoken")) {
				if (!PreferenceUtils.getString(getActivity(), "logintoken").equals("")) {
					Map<String, EMConversation> em = EMClient.getInstance().chatManager().getAllConversations();
					for (EMConversation e : em.values()) {
						if (e.isGroup()) {
							List<EMMessage> eMMessage = e.getAllMessages();
							for (int i = 0; i < eMMessage.size(); i++) {
								if (!PreferenceUtils.containStr(getActivity(), eMMessage.get(i).getFrom() + "n")) {
									Map<String, String> param = new HashMap<>();
									param.put("imname", eMMessage.get(i).getFrom());
									param.put("type", "1");
									param.put("token", PreferenceUtils.getString(getActivity(), "logintoken"));

									if (!eMMessage.get(i).getFrom().equals("admin")){
										try {
											VolleyJson.postJson("http://app.service.example:9999/marathon/im/getListInfo", handlerIcon,
													param, getActivity(), Long.parseLong(eMMessage.get(i).getFrom()));
										}catch (Exception q) {
											// 非数字的用户名无法解析，忽略
										}
									}}
							}
						} else {
							List<EMMessage> eMMessage = e.getAllMessages();
							if (!eMMessage.isEmpty()) {
								if (eMMessage.get(0).getFrom() != null && !eMMessage.get(0).getFrom().equals("")) {
									if (!PreferenceUtils.containStr(getActivity(), eMMessage.get(0).getFrom() + "n")) {
										Map<String, String> param = new HashMap<>();
										param.put("imname", eMMessage.get(0).getFrom());
										param.put("type", "1");
										param.put("token", PreferenceUtils.getString(getActivity(), "logintoken"));
										if (!eMMessage.get(0).getFrom().equals("admin")) {
											try {
												VolleyJson.postJson("http://app.service.example:9999/marathon/im/getListInfo", handlerIcon,
														param, getActivity(), Long.parseLong(eMMessage.get(0).getFrom()));
											} catch (Exception q) {
												// 非数字的用户名无法解析，忽略
											}
										}
									}
								}
								if (eMMessage.get(0).getTo() != null && !eMMessage.get(0).getTo().equals("")) {
									if (!PreferenceUtils.containStr(getActivity(), eMMessage.get(0).getTo() + "n")) {
										Map<String, String> param = new HashMap<>();
										param.put("imname", eMMessage.get(0).getTo());
										param.put("type", "1");
										param.put("token", PreferenceUtils.getString(getActivity(), "logintoken"));
										if (!eMMessage.get(0).getFrom().equals("admin")) {
											try {
												VolleyJson.postJson(ImageNickGet.URL, handlerIcon, param, getActivity(),
														Long.parseLong(eMMessage.get(0).getTo()));
											} catch (Exception q) {
												// 非数字的用户名无法解析，忽略
											}
										}
									}
								}

							}

						}
					}
				}
			}
		}

	}

	/**
	 * Reads the user id from the message data under "name", which stays 0 when there is no data
	 * bundle. On a retCode 0 reply whose first entry has a non-null picture, it stores the picture
	 * under "<id>i" and the alias under "<id>n", the keys getIcon checks. It does not redraw the
	 * list.
	 */
	public Handler handlerIcon = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100: {
				long name = 0;
				Bundle b = msg.getData();
				if (b != null) {
					name = b.getLong("name");
				}

				String ret = (String) msg.obj;
				// 判断JSON
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(ret);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {
					GetImInfo retVal = JsonUtils.object(ret, GetImInfo.class);
					if (retVal.findAllInfo != null && retVal.findAllInfo.size() > 0
							&& retVal.findAllInfo.get(0).pic != null) {
						PreferenceUtils.setString(getActivity(), name + "i", retVal.findAllInfo.get(0).pic);
						PreferenceUtils.setString(getActivity(), name + "n", retVal.findAllInfo.get(0).aliasName);

					}
				}
				break;
			}
			}
		}
	};

	private TextView errorText;

	/**
	 * Conflict codes only set isConflict, which then stops onHiddenChanged from reloading. Any
	 * other disconnect is forwarded to handler as what 0, and a connect as what 1, so the view
	 * work runs on handler's thread.
	 */
	protected EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onDisconnected(int error) {
			// 207: 账号被移除，217: 被其他设备踢下线
			if (error == 207 || error == 217) {
				isConflict = true;
			} else {
				handler.sendEmptyMessage(0);
			}
		}

		@Override
		public void onConnected() {
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Lets a host receive the clicked conversation; setUpView uses it only if one was set before
	 * setUpView ran.
	 */
	public interface EaseConversationListItemClickListener {
		/**
		 * click event for conversation list
		 * 
		 * @param conversation
		 *            -- clicked item
		 */
		void onListItemClicked(EMConversation conversation);
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				onConnectionDisconnected();
				break;
			case 1:
				onConnectionConnected();
				break;

			default:
				break;
			}
		}
	};

	protected void onConnectionConnected() {
		errorItemContainer.setVisibility(View.GONE);
	}

	/**
	 * set conversation list item click listener
	 * 
	 * @param listItemClickListener
	 */
	public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
		// Has an effect only if called before onActivityCreated, because setUpView reads the
		// listener just once.
		this.listItemClickListener = listItemClickListener;
	}

	/**
	 * reconnect to HX server if disconnected
	 */
	public void reConnectIfNeed() {
		// Any disconnection leads to a full logout, followed by a login with the stored "imuser"
		// and "impass" values.
		if (!EMClient.getInstance().isConnected()) {
			logout();
		}
	}

	/**
	 * Static, so failed logouts are counted across all instances; only a successful relogin resets
	 * it to 0.
	 */
	static int reConnetCount = 0;

	private void logout() {
		EMClient.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				String usr = com.selnora.client.util.PreferenceUtils.getString(getActivity(), "imuser");
				String usrpwd = com.selnora.client.util.PreferenceUtils.getString(getActivity(), "impass");
				// A login is tried only when both stored values are non-empty; login errors are
				// ignored.
				if (!TextUtils.isEmpty(usr) && !TextUtils.isEmpty(usrpwd)) {
					EMClient.getInstance().login(usr, usrpwd, new EMCallBack() {

						@Override
						public void onSuccess() {
							reConnetCount = 0;
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {

						}
					});
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// Retries while the count is at most 3. Starting from 0, a logout that keeps
				// failing is tried four times in total.
				reConnetCount++;
				if (reConnetCount <= 3) {
					logout();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Undoes the EventBus registration from onCreateView and the connection listener from
		// setUpView, so a destroyed view receives neither.
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		EMClient.getInstance().removeConnectionListener(connectionListener);
	}

	@Subscribe()
	public void setRefreshFragment(String personal) {
		if (personal.equals("conversation")) {
			refresh();
		}
		if ("test_conversation".equals(personal)) {

		}
		// Expected form: "go_equip_for_send--<exchangeId>###<userId>###<he_id>[###<idRank>]", with
		// exactly two "--" parts and at least three "###" fields. For example,
		// "go_equip_for_send--7###12###34" opens the gift detail with an empty idRank.
		if (personal.contains("go_equip_for_send") && getActivity() != null) {
			String[] strs = personal.split("--");// {"go_equip_for_send", 兑换的ID};
			if (strs.length == 2) {
				String[] infos = strs[1].split("###");// {兑换的ID,赠与人ID，兑换人ID}（0,1,2）
				if (infos.length >= 3) {
					Intent intent = new Intent(getActivity(), StoreEquipDetail.class);
					intent.putExtra("action", "send_his_gift");
					intent.putExtra("userId", infos[1]);
					intent.putExtra("idRank", infos.length > 3 ? infos[3] : "");
					intent.putExtra("exchangeId", infos[0]);
					intent.putExtra("he_id",infos[2]);
					startActivity(intent);
				}
			}
		}

		// Expected form: "go_equip_for_get--<exchangeId>###<userId>[###<idRank>]"; any "--" parts
		// after the second are ignored.
		if (personal.contains("go_equip_for_get") && getActivity() != null) {
			String[] strs = personal.split("--");// {"go_equip_for_get", 兑换的ID};
			
			if (strs.length >= 2) {
				String[] infos = strs[1].split("###");// {兑换的ID,赠与人ID}（0,1）
				if (infos.length >= 2) {
					Intent intent = new Intent(getActivity(), StoreEquipDetail.class);
					intent.putExtra("action", "get_his_gift");
					intent.putExtra("userId", infos[1]);
					intent.putExtra("idRank", infos.length > 2 ? infos[2] : "");
					intent.putExtra("exchangeId", infos[0]);
					startActivity(intent);
				}
			}
		}
		
		// 聊天页面的去支付
		if(!TextUtils.isEmpty(personal) && personal.contains("from_chat_to_pay")){
			// Only a string with exactly two "--" parts, "from_chat_to_pay--<orderNo>", opens
			// AlreadyApply, passing the order number as out_trade_no.
			String[] strs = personal.split("--");// 商品订单号
			if(strs.length == 2){
				String outTradeNum = strs[1];
				if(!TextUtils.isEmpty(outTradeNum) && getActivity() != null){
					startActivity(new Intent(getActivity(), AlreadyApply.class)
							.putExtra("out_trade_no", outTradeNum));
				}
				
			}
		}
	}

}
