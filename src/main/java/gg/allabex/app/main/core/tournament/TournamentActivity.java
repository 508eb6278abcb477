package gg.allabex.app.main.core.tournament;

import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A tournament's page. It has the common core object pages.
 */
public class TournamentActivity extends CoreObjectActivity {
}
