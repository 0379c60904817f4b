package cn.torsaza.golfmaster.teaching.bean;

/**
 * 各个实体执行撤销命令的接口
 *
 */
public interface IUndoCommand {

	/**
	 * 撤销命令是否可执行
	 */
	public boolean canUndo();
	
	/**
	 * 重做命令是否可执行
	 */
	public boolean canRedo();
	
	/**
	 * 走访撤销堆栈中的实体
	 */
	public boolean canHistorydo();
	/**
	 * 执行撤销命令
	 */
	public void undo();
	
	/**
	 * 执行重做命令
	 */
	public void redo();
	
	/**
	 * 执行走访撤销堆栈内容
	 */
	public void historydo();
	
	/**
	 * 执行从重做堆栈删除某元素
	 */
	public void onDeleteFromRedoStack();
	
	/**
	 * 执行从撤销堆栈删除某元素
	 */
	public void onDeleteFromUndoStack();

}
