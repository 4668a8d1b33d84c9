package com.kotlin.game.data;

/**
 * The coins and video count after a settlement.
 */
public class Settlement {
    /**
     * Per AccountTest, an empty value here leaves the stored one unchanged.
     */
    private String total_coin;
    private String today_video_num;

    public String getTotal_coin() {
        return total_coin;
    }

    public String getToday_video_num() {
        return today_video_num;
    }
}
