package cn.com.galtaria.gos.datacenter.action.response;

import cn.com.galtaria.gos.datacenter.service.response.RankListDetailVo;

import java.util.List;

/**
 * Returns one rank list to the caller: the requesting customer's own entry and the ordered entries
 * of the list.
 */
public class RankListDetailResponse extends BaseResponse {
    /**
     * Typed as the service-layer RankListDetailVo, which also carries a balance, not the
     * action-layer class of the same name.
     */
    private RankListDetailVo myCustomerInfo;
    /**
     * May be null if never set; nothing here copies or sorts the list.
     */
    private List<RankListDetailVo> rankList;

    public RankListDetailVo getMyCustomerInfo() { return this.myCustomerInfo; }

    public List<RankListDetailVo> getRankList() { return this.rankList; }

    public void setMyCustomerInfo(RankListDetailVo myCustomerInfo) { this.myCustomerInfo = myCustomerInfo; }

    public void setRankList(List<RankListDetailVo> rankList) { this.rankList = rankList; }
}
