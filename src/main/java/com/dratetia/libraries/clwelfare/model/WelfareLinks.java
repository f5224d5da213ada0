/*
 * Pairs two list wrappers, one holding link entries and one holding content items, each filled
 * through its constructor or set later. Both wrappers implement UserInfoResponse, so either can be
 * passed where that type is expected. The outer fields stay null until their setters run.
 */
package com.dratetia.libraries.clwelfare.model;

import com.dratetia.libraries.clwelfare.model.home.HomeData.ContentItem;
import com.dratetia.libraries.clwelfare.model.home.HomeData.LinkEntry;

import java.util.List;

public class WelfareLinks {



    private LinksBean linksBean;

    private OtherBean otherBean;


    public LinksBean getLinksBean() {
        return linksBean;
    }

    public void setLinksBean(LinksBean linksBean) {
        this.linksBean = linksBean;
    }

    public OtherBean getOtherBean() {
        return otherBean;
    }

    public void setOtherBean(OtherBean otherBean) {
        this.otherBean = otherBean;
    }

    /**
     * The only constructor takes the list, so each wrapper is built with a list, and null is
     * allowed.
     */
    public static class OtherBean implements UserInfoResponse {

        /**
         * The constructor and setter store the list reference itself, so later changes to the
         * caller's list show here.
         */
        private List<ContentItem> otherBeanList;

        public List<ContentItem> getOtherBeanList() {
            return otherBeanList;
        }

        public void setOtherBeanList(List<ContentItem> otherBeanList) {
            this.otherBeanList = otherBeanList;
        }

        public OtherBean(List<ContentItem> otherBeanList) {
            this.otherBeanList = otherBeanList;
        }
    }


    public static class LinksBean implements UserInfoResponse{
        private List<LinkEntry> linksBeanList;

        public List<LinkEntry> getLinksBeanList() {
            return linksBeanList;
        }

        public void setLinksBeanList(List<LinkEntry> linksBeanList) {
            this.linksBeanList = linksBeanList;
        }

        public LinksBean(List<LinkEntry> linksBeanList) {
            this.linksBeanList = linksBeanList;
        }
    }
}
