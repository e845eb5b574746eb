package com.a3733.gamebox.bean;

import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;

/**
 * One card entry that can also carry its game. Only cardpass, game, section_name and title can
 * change after loading.
 */
public class BeanCard implements Serializable {
    private String cardIcon;
    private String cardbody;
    private String cardpass;
    private String cardtext;
    private String className;
    private String classid;
    private String click_id;
    private long endtime;
    /**
     * This is held by reference, so serializing the card also writes the whole game. BeanGame must
     * therefore stay Serializable.
     */
    private BeanGame game;
    private String gameId;
    private String game_subtitle;
    private String game_title;
    private String game_titlepic;
    private String icon;
    private String id;
    private String need_gold;
    private String qqQun;
    private String redeem_num;
    private String redeem_num_text;
    /**
     * remain is an int and reads 0 when absent, while redeem_num and need_gold are kept as text.
     */
    private int remain;
    private String section_name;
    private String title;
    private String titlegame;
    private String titlepic;
    private int viewType;

    public String getCardIcon() {
        return cardIcon;
    }

    public String getCardbody() {
        return cardbody;
    }

    public String getCardpass() {
        return cardpass;
    }

    public void setCardpass(String cardpass) {
        this.cardpass = cardpass;
    }

    /**
     * This parses the HTML on every call and returns a new Spanned each time. A null cardtext
     * gives null, not an empty span.
     */
    public Spanned getCardtext() {
        return cardtext == null ? null : Html.fromHtml(cardtext);
    }

    public String getClassName() {
        return className;
    }

    public String getClassid() {
        return classid;
    }

    public String getClick_id() {
        return click_id;
    }

    public long getEndtime() {
        return endtime;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGame_subtitle() {
        return game_subtitle;
    }

    public String getGame_title() {
        return game_title;
    }

    public String getGame_titlepic() {
        return game_titlepic;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getNeed_gold() {
        return need_gold;
    }

    public String getQqQun() {
        return qqQun;
    }

    public String getRedeem_num() {
        return redeem_num;
    }

    public String getRedeem_num_text() {
        return redeem_num_text;
    }

    public int getRemain() {
        return remain;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlegame() {
        return titlegame;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public int getViewType() {
        return viewType;
    }
}
