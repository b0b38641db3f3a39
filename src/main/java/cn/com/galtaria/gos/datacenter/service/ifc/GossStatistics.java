package cn.com.galtaria.gos.datacenter.service.ifc;

import cn.com.galtaria.gos.datacenter.service.request.RankListInfoRequest;
import cn.com.galtaria.gos.datacenter.service.request.RankListPositionQueryRequest;
import cn.com.galtaria.gos.datacenter.service.request.TradeStatisticsRequest;
import cn.com.galtaria.gos.datacenter.service.response.RankListInfoResponse;
import cn.com.galtaria.gos.datacenter.service.response.RankListPositionQueryResponse;
import cn.com.galtaria.gos.datacenter.service.response.TradeStatisticsResponse;

/**
 * Declares the three statistics queries the service layer offers: one rank list, a customer's
 * positions across rank lists, and a trade summary. Each takes one request object and returns one
 * response object.
 */
public interface GossStatistics {
	
	/**
	 * Reads customer, list type and month from the request.
	 */
	RankListInfoResponse getRankListByCustomerAndListType(RankListInfoRequest request);

	/**
	 * Returns one position per ranking.
	 */
	RankListPositionQueryResponse getRankListPositonByCustomer(RankListPositionQueryRequest request);
	
	/**
	 * Returns day, month and year totals.
	 */
	TradeStatisticsResponse getTradeSummaryByCustomer(TradeStatisticsRequest request);
}
