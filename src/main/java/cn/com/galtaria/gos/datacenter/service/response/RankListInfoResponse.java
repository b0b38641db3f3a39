package cn.com.galtaria.gos.datacenter.service.response;

import java.util.List;

/**
 * Service-layer answer to a rank list query: the requesting customer's own entry and the entries
 * of the list.
 */
public class RankListInfoResponse extends BaseResponse {
    /**
     * Separate from rankList, so the customer's entry can be shown even if it is not in the list.
     */
    private RankListDetailVo myCustomerInfo;
    private List<RankListDetailVo> rankList;

    public RankListDetailVo getMyCustomerInfo() { return this.myCustomerInfo; }

    public List<RankListDetailVo> getRankList() { return this.rankList; }

    public void setMyCustomerInfo(RankListDetailVo myCustomerInfo) { this.myCustomerInfo = myCustomerInfo; }

    public void setRankList(List<RankListDetailVo> rankList) { this.rankList = rankList; }
}
