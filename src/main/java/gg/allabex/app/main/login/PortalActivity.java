/*
 * Routes app launch to the entry, community-select or login screen based on two configured id
 * strings and the community state in MyMemory. Each branch finishes this activity after starting
 * the next one, so it does not stay on the back stack.
 */
package gg.allabex.app.main.login;

import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.communitycontainer.CommunityContainerActivity;
import gg.allabex.app.main.entry.EntryActivity;
import gg.allabex.app.util.internal.MyMemory;

public class PortalActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String communityId = getResources().getString(R.string.community_id).trim();
		String communityContainerId = getResources().getString(R.string.community_container_id).trim();

		// Ids are trimmed first; "-1", "31" or an empty string means no community, e.g. " 31 "
		// gives false.
		Boolean hasCommunity = (!communityId.isEmpty() && !communityId.equals("-1") && !communityId.equals("31"));
		Boolean hasCommunityContainer = (!communityContainerId.isEmpty() && !communityContainerId.equals("-1"));

		// With neither id configured the user goes to EntryActivity.
		if(!hasCommunity && !hasCommunityContainer){
			startActivity(new Intent(getApplicationContext(), EntryActivity.class));
			finish();
			return;
		}
		else if(hasCommunityContainer && MyMemory.getCommunity() == null && MyMemory.getSelectedCommunityId() == -1){
			//community select
			Intent intent = new Intent(getApplicationContext(), CommunityContainerActivity.class);
			// Community selection is shown only for a configured container when MyMemory holds no
			// community and the selected id is -1; otherwise a container build falls through to
			// login.
			startActivity(intent);
			finish();
			return;
		}

		// otherwise move to the login
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		// Reached when a community is configured, or when a container is configured and a
		// community is already chosen.
		startActivity(intent);
		finish();
		return;
	}

}
