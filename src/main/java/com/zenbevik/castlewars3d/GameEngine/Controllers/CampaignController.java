/*
 * Loads the campaign battle list from CampaignService once, at construction, and returns that same
 * list on every request.
 */
package com.zenbevik.castlewars3d.GameEngine.Controllers;

import com.zenbevik.castlewars3d.GameEngine.database.CampaignService;
import com.zenbevik.castlewars3d.model.BattleInfo;

import java.util.List;

public class CampaignController {
    private List<BattleInfo> campaignList;

    public CampaignController() {
        campaignList = CampaignService.getCampaignInfo();
    }

    public List<BattleInfo> getCampaignList() {
        return campaignList;
    }
}
