package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.DepositFileRelation;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Service linking deposited evidence files to cases and file nodes.
 */
public interface DepositFileRelationService<T> extends BaseService<T> {

	/**
	 * @param arrayList     列表集合
	 * @param nodeId        节点Id
	 * @param depositNo     存证号
	 * @param caseId        案件ID
	 * @param fileType      文件类型
	 */
	int insertDepositFileRelation(ArrayList<DossAttachmentResDTO> arrayList, String nodeId, String depositNo,
                                  Long caseId, String fileType);

	/**
	 * 根据案件Id获取xmlFile列表
	 *
	 * @param caseId 案件ID
	 * @return java.util.List<com.dravivan.odr.referee.domain.entity.DepositFileRelation>
	 */
	List<DepositFileRelation> queryList(Long caseId);


	/**
	 * 根据当前操作的暂存id转换成新id，并根据新生成的id重新存证,更新对应的信息
	 *
	 * @return int
	 */
	int updateDepositFile(DepositFileRelation depositFileRelation, String fileName, String newGroupCode,
			boolean isDownload, String remark, Long depositId);

	/**
	 * 重新存证
	 */
	void reDeposit(List<DepositFileRelation> depositFileRelationList, String deleteGroupCode, String delayFileGroupCode);

	/**
	 * 调解员根据当前操作的暂存id转换成新id，并根据新生成的id进行存证,插入对应的信息
	 *
	 * @param newDepositFileRelation 数据对象
	 * @param fileName               文件名
	 * @param url                    文件链接
	 * @param uploadUserId           上传用户id
	 * @return DepositFileRelation
	 */
	DepositFileRelation uploadDeposit(DepositFileRelation newDepositFileRelation, String fileName, String url,
                                      Long uploadUserId);
}
