/*
 * Shows the welcome layout, hides the powered-by area unless a boolean resource enables it, and
 * keeps the selected-organization area invisible. Tapping the powered-by area opens a browser for
 * the active organization. startUsingAction simply closes the screen.
 */
package com.dorrono.ecsdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

public class ECWelcomeActivity extends ECBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_ecwelcome);
        View jumpPoweredContainer = findViewById(AppResources.ViewIds.jump_powered_container_rl);
        jumpPoweredContainer.setOnClickListener(v -> openPoweredByLink(v));
        // The powered-by area is shown only when the jump_powered_at_bottom resource is true;
        // otherwise it is removed from the layout.
        if (!getResources().getBoolean(AppResources.bool.jump_powered_at_bottom)) {
            // 8 is the value of View.GONE, so the area takes no space.
            jumpPoweredContainer.setVisibility(8);
        }
        // INVISIBLE hides the container but keeps its space in the layout, unlike the GONE used
        // above.
        findViewById(AppResources.ViewIds.jump_selected_org_container).setVisibility(View.INVISIBLE);
    }

    public void openPoweredByLink(View view) {
        ECOrganizationData activeOrg = ECOrganizationHelper.getActiveOrg(this);
        // With no active organization, null is passed as the organization type.
        ECUIUtils.openBrowser(this, "powered", activeOrg != null ? activeOrg.orgType : null);
    }

    public void startUsingAction(View view) {
        finish();
    }
}
