/*
 * Loads the authorization item list and reorders it for display. handleSuccess swaps in the
 * locally stored userScoreAuth and then calls buildAuthItems. That method rebuilds thirdPartAuths
 * from the configured mandatory, optional and radio type lists, looking up each type in the server
 * list by channel type. The whole list then goes to the view.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.AuthList.ThirdPartAuth;

import java.util.ArrayList;

public class AuthListPresenter extends BaseNetPresenter<AuthListView> {

	/**
	 * 授权项列表
	 */
	public void loadAuthList() {
		getView().getBaseActivity().showLoadingDialog();
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		sender.sendDefault(RequestInfo.AUTH_LIST, AuthList.class, this);
	}

	@Override
	public void handleSuccess(String type, Object response, String operationType, String extraTag) {
		getView().getBaseActivity().dismissLoading();
		if (RequestInfo.AUTH_LIST.getOperationType().equals(operationType)) {
			AuthList authList = (AuthList)response;
			// A null reply is dropped without any view call, though the loading indicator has
			// already been dismissed.
			if(authList != null) {
				// The userScoreAuth value from the server is replaced by the one stored locally in
				// CookieManager.
				authList.body.data.userScoreAuth = CookieManager.getInstance(getView().getBaseActivity()).getUserScoreAuth();
				authList.body.data.thirdPartAuths = buildAuthItems(authList.body.data.thirdPartAuths);
				getView().showAuthList(authList);
			}
		}
	}

	/**
	 * 根据服务器返回的授权项列表，按必选、可选、单选的配置顺序重新组装
	 */
	public static ArrayList<ThirdPartAuth> buildAuthItems(ArrayList<ThirdPartAuth> authItems) {
		// The result holds new objects that copy only isExpired, alreadyAuth, channelName and
		// channelType, so other fields stay at their defaults. Groups come in config order:
		// mandatory (type 1), optional (type 2), then radio (type 3). Types absent from the server
		// list are skipped, and a type listed in two groups appears twice.
		ArrayList<ThirdPartAuth> builtAuthItems = new ArrayList<ThirdPartAuth>();
		
		ThirdPartAuth authItem;
		ThirdPartAuth cloneAuthItem;
		
		String[] mandatoryAuthTypes = AuthTypeConfig.getInstance().getMandatoryAuthTypes();
		for(int i = 0; i < mandatoryAuthTypes.length; i++) {
			authItem = findAuthItem(authItems, mandatoryAuthTypes[i]);
			if(authItem != null) {
				cloneAuthItem = new ThirdPartAuth();
				
				cloneAuthItem.isExpired = authItem.isExpired;
				cloneAuthItem.authItemType = 1;
				cloneAuthItem.alreadyAuth = authItem.alreadyAuth;
				cloneAuthItem.channelName = authItem.channelName;
				cloneAuthItem.channelType = authItem.channelType;
				
				// The flag follows the config index, not the output position. If the last
				// mandatory type is missing from the server list, no item gets it: with config [A,
				// B] and only A present, A is not marked.
				if(i == mandatoryAuthTypes.length - 1) {
					cloneAuthItem.isLastMandatoryItem = true;
				}
				
				builtAuthItems.add(cloneAuthItem);
			}
		}
		
		String[] unmandatoryAuthTypes = AuthTypeConfig.getInstance().getUnmandatoryAuthTypes();
		for(int i = 0; i < unmandatoryAuthTypes.length; i++) {
			authItem = findAuthItem(authItems, unmandatoryAuthTypes[i]);
			if(authItem != null) {
				cloneAuthItem = new ThirdPartAuth();
				
				cloneAuthItem.isExpired = authItem.isExpired;
				cloneAuthItem.authItemType = 2;
				cloneAuthItem.alreadyAuth = authItem.alreadyAuth;
				cloneAuthItem.channelName = authItem.channelName;
				cloneAuthItem.channelType = authItem.channelType;
				
				builtAuthItems.add(cloneAuthItem);
			}
		}
		
		String[] radioAuthTypes = AuthTypeConfig.getInstance().getRadioAuthTypes();
		for(int i = 0; i < radioAuthTypes.length; i++) {
			authItem = findAuthItem(authItems, radioAuthTypes[i]);
			if(authItem != null) {
				cloneAuthItem = new ThirdPartAuth();
				
				cloneAuthItem.isExpired = authItem.isExpired;
				cloneAuthItem.authItemType = 3;
				cloneAuthItem.alreadyAuth = authItem.alreadyAuth;
				cloneAuthItem.channelName = authItem.channelName;
				cloneAuthItem.channelType = authItem.channelType;
				
				// Likewise, this is set only when the first configured radio type is present in
				// the server list.
				if(i == 0) {
					cloneAuthItem.isFirstRadioItem = true;
				}
				
				builtAuthItems.add(cloneAuthItem);
			}
		}
		
		return builtAuthItems;
	}
	
	/**
	 * 查找指定的授权项
	 */
	private static ThirdPartAuth findAuthItem(ArrayList<ThirdPartAuth> authItems, String channelType) {
		// Matching ignores case, and the first match wins, so later items with the same
		// channelType are never picked.
		for(int i = 0; i < authItems.size(); i++) {
			if(channelType.equalsIgnoreCase(authItems.get(i).channelType)) {
				return authItems.get(i);
			}
		}
		
		return null;
	}
	
}
