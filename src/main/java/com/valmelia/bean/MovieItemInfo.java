/*
 * Holds one episode's cast, text, image path, play address and ordering values; MovieInfo extends
 * it, so a film carries these fields too. Only setters exist.
 */
package com.valmelia.bean;

/**
 * One episode of an on-demand film.
 */
public class MovieItemInfo {
    private String actor;
    private String director;
    private String id;
    private String introduction;
    /**
     * As an int it reads 0 until set, so an unset flag cannot be told from an explicit 0.
     */
    private int isRecommend;
    private String name;
    private String path;
    private String showIntro;
    /**
     * playNo and sort are ints too and default to 0, so unset episodes tie at 0 when ordered by
     * them.
     */
    private int playNo;
    private int sort;
    private String url;
    private String reserve2;

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowIntro(String showIntro) {
        this.showIntro = showIntro;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }
}
