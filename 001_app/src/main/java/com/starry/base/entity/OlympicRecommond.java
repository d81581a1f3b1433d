package com.starry.base.entity;

import api.live.Olympic;

/** A recommendation tile of the Olympic panel: a match, or else a highlight. */
public class OlympicRecommond {
    public Olympic.OlympicMatchRel matchRel;
    public Olympic.OlympicHighlightsRel highlightsRel;

    public OlympicRecommond(Olympic.OlympicRecommend recommend) {
        matchRel = recommend.hasMatchRel() ? recommend.getMatchRel() : null;
        highlightsRel = recommend.hasHighlightsRel() ? recommend.getHighlightsRel() : null;
    }
}
