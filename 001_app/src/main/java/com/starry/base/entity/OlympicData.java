package com.starry.base.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.live.Olympic;

/** What the Olympic panels show of a match or highlight: its name, its times in ms, its validity. */
public class OlympicData {

    public static String getMatchRelName(Olympic.OlympicMatchRel match) {
        return match.getName();
    }

    /** A match can be watched: it names the channel that carries it. */
    public static boolean matchRelValid(Olympic.OlympicMatchRel match) {
        return !TextUtils.isEmpty(match.getPid());
    }

    /** The start of the channel's programme of the match, in ms; 0 when it has none. */
    public static long getMatchRelTime(Olympic.OlympicMatchRel match) {
        return match.getProgram().getStartTime() * 1000L;
    }

    /** The match's start as shown in the schedule, day and time. */
    public static String getScheduleShowTime(Olympic.OlympicMatchRel match) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(match.getStart() * 1000L));
    }

    public static long getHighlightTime(Olympic.OlympicHighlightsRel highlight) {
        return highlight.getStart() * 1000L;
    }
}
