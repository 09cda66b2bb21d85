/*
 * Decides which options in each row of TagGroups remain selectable, given TagItems whose text
 * holds one full combination of row values joined by ";". Rows are matched left to right:
 * buildPrefix joins the chosen values of earlier rows with a candidate value, and
 * findSeparatorIndex cuts each item's text to the same number of fields for comparison.
 * cartesianProduct and addCombinations enumerate every combination in that same ";" form, and the
 * remaining helpers deduplicate or compare code lists.
 */
package app.tagflow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagUtils {
    public final static String SEPARATOR = ";";
	/*根据给定的数字查找是第几个分割符*/
	public static int findSeparatorIndex(String text, Integer num){
		 // Returns the start offset of the num-th ";" counting from 1; for "a;b;c" and num 2 it
		 // returns 3, so substring(0,3) gives "a;b". With fewer than num separators, start() is
		 // called after a failed find and throws IllegalStateException.
		 Pattern pattern=Pattern.compile(SEPARATOR); 
		 Matcher matcher = pattern.matcher(text);
		 int index=0;
		 while(matcher.find()){if(++index == num)break;}
		 return matcher.start();
	}
	
    /**
     * Builds the text rows 0..rowIndex must match: each earlier row's selected value followed by
     * ";", then strText. With "red" and "L" chosen in rows 0 and 1 and strText "cotton" at
     * rowIndex 2, the result is "red;L;cotton". An out-of-range rowIndex gives "", and a single
     * row gives strText alone.
     */
    public static String buildPrefix(List<TagGroup> tagList, String strText,int rowIndex) {
		String prefix="";
		if(rowIndex>(tagList.size()-1))
			return prefix;
		StringBuilder sb = new StringBuilder();
		if(tagList.size()==1)sb.append(strText);
		else{
			
			for (int i = 0; i < rowIndex+1; i++) {
				String separator = "";
				String value = "";
				if(i==rowIndex){
					value = strText;				
				}else{
					value = tagList.get(i).getSelectedValue();
					separator= ";";
				}
			
				sb.append(value);
				sb.append(separator);
			}
		}
		prefix = sb.toString();
		return prefix;
	}

    /**
     * 递归求长度是size的组合
     *
     * @param colAll    结果集
     * @param size      组合的长度
     * @param values    组合的集合元素
     * @param start     组合开始的位置（未使用，每层都从0开始）
     * @param index     当前递归的次数，表示values的index
     * @param combArray 组合元素的下标数组
     * @return 组合结果
     */
    public static LinkedList<String[]> collectCombinations(
            LinkedList<String[]> colAll, int size, String[][] values, int start,
            int index, int... combArray) {

        // 遍历到values最后的时候，结束
        if (index + 1 > size - 1) {
            // The deepest call, where index reaches size-1, adds nothing and returns null; only
            // the top-level call's return value is meaningful.
            return null;
        }
        // 初始化值
        if (index == -1) {
            // The top-level call passes index -1 without combArray; the array created here is
            // shared by every deeper call, which is why each level resets its own slot to 0 before
            // looping.
            combArray = new int[values.length];
        }

        // 开始组合
        combArray[index + 1] = 0;
        // Each level steps its slot through values[index+1] and recurses first, so rows vary like
        // an odometer with the last row fastest; values {{"a","b"},{"x","y"}} yield a,x a,y b,x
        // b,y. An empty row produces no combinations at all.
        while (combArray[index + 1] < values[index + 1].length) {

            collectCombinations(colAll, size, values, 0, index + 1, combArray);
            if (index + 1 == size - 1) {
                String[] item = new String[size];
                for (int i = size - 1; i >= 0; i--) {
                    item[i] = values[i][combArray[i]];
                }
                colAll.add(item);
            }

            combArray[index + 1]++;
        }
        return colAll;
    }

    /**
     * 使用递归求笛卡尔乘积
     */
    public static List<String> cartesianProduct(String[][] data) {

    	// Null or empty input returns null rather than an empty list.
    	if(data==null||data.length==0)
    		return null;
        List<String> keys=new ArrayList<String>();
        LinkedList<String[]> colAll = new LinkedList<String[]>();
        
        collectCombinations(colAll, data.length, data, 0, -1);

        for (int i = 0; i < colAll.size(); i ++) {
        	// Arrays.toString gives "[a, x]"; stripping brackets and all whitespace and turning
        	// commas into ";" yields "a;x", so spaces or commas inside a value are changed as
        	// well.
        	String key= Arrays.toString(colAll.get(i)).replaceAll("[\\[\\]\\s]", "").replaceAll("\\,",";");
            keys.add(key);
        }
       
        return keys;
    }

	/**
	 * Reapplies a saved ";"-joined selection: each row gets the index and value of its saved
	 * entry, and its selected list is rebuilt from coords.
	 */
	public static void restoreSelection(String selectedValueStr, List<TagGroup> tagList, List<TagItem> coords) {
		if(selectedValueStr==null)return;
		String[] selectedValues = selectedValueStr.split(SEPARATOR);
		// The string must split into exactly one field per row, otherwise nothing changes; split
		// drops trailing empty fields, so "a;" gives one field.
		if(tagList==null||tagList.size()==0||selectedValues==null||selectedValues.length!=tagList.size())return;
		for(int index=0;index<tagList.size(); index++){
			// Resetting first means a saved value missing from the options leaves index -1 and
			// value "".
			tagList.get(index).setSelectedIndex(-1);
			tagList.get(index).setSelectedValue("");
			tagList.get(index).options.getSelected().clear();
		    for (int i = 0; i < tagList.get(index).options.getValues().size(); i++) {
		    	 if(selectedValues[index].equals(tagList.get(index).options.getValues().get(i))){
		 			 tagList.get(index).setSelectedIndex(i);
					 tagList.get(index).setSelectedValue(selectedValues[index]);
                 }
		    	 // Row 0 keeps every option; a later row keeps an option when some coord text
		    	 // starts with the earlier rows' values plus that option. Earlier rows were
		    	 // already restored in this loop, so buildPrefix sees the saved values. An option
		    	 // is added once per matching coord.
		    	 if(index>0){
			    	String prefix= buildPrefix(tagList,tagList.get(index).options.getValues().get(i),index);
				    
				    for (int j = 0; j < coords.size(); j++) {
				    	
						//是否是最后一行
						String temp="";
						// The last row compares the whole text; earlier rows compare the text
						// before the (index+1)-th separator, so every coord text needs at least
						// that many separators.
						if(index==tagList.size()-1)
							temp=coords.get(j).getText();
						else	
							temp=coords.get(j).getText().substring(0,findSeparatorIndex(coords.get(j).getText(),index+1));
						
						if(prefix.equals(temp)){		
				    		tagList.get(index).options.getSelected().add(tagList.get(index).options.getValues().get(i));
				    		
				    	}
				    } 
		    		 
		    	 }else{
		    		 tagList.get(index).options.getSelected().add(tagList.get(index).options.getValues().get(i));
		    	 }

				
		    }
			
		}

    }

    /**
     * Removes duplicates through a HashSet, so the resulting order follows the set's iteration
     * rather than the original order; the list must be mutable.
     */
    public static void dedupe(List<String> keys) {

       Set<String> set=new HashSet<String>(keys);
       keys.clear();
       keys.addAll(set);
    }

	/**
	 * Appends every ";"-joined combination of all rows' values to codes; rows {a,b} and {x} add
	 * "a;x" and "b;x".
	 */
	public static void addCombinations(List<String> codes, List<TagGroup> tagList) {
		if(codes==null||tagList==null||tagList.size()==0) return;
        String[][] data=new String[tagList.size()][];
        for(int index=0;index<tagList.size();index++){
        	List<String> values= tagList.get(index).options.getValues();
            data[index]=values.toArray(new String[values.size()]);
        }
      
		if(cartesianProduct(data)!=null) codes.addAll(cartesianProduct(data));
    }
	
	
    /**
     * Recomputes which options of currentRowIndex stay selectable given the values chosen in
     * earlier rows, takes the first such option as the selection, and redraws the row. An index
     * past the last row is ignored.
     */
    public static void updateSelection(List<TagGroup> tagList, List<TagItem> coords, int currentRowIndex) {
		if(currentRowIndex<=tagList.size()-1){//不超过最后一行
			tagList.get(currentRowIndex).setSelectedIndex(-1);
			tagList.get(currentRowIndex).setSelectedValue("");
			tagList.get(currentRowIndex).options.getSelected().clear();
	        // hasAdd tells whether the latest option matched a coord; added stays true until the
	        // first match becomes the selection, after which matches only join the selected list.
	        // With empty coords the inner loop never runs, so hasAdd stays true and option 0 is
	        // selected while selected stays empty.
	        boolean hasAdd=true;
	        boolean added=true;
	        for (int i = 0; i < tagList.get(currentRowIndex).options.getValues().size(); i++) {
	            String prefix= buildPrefix(tagList,tagList.get(currentRowIndex).options.getValues().get(i),currentRowIndex);
			    
			    for (int j = 0; j < coords.size(); j++) {
			    	
					//是否是最后一行
					String temp="";
					if(currentRowIndex==tagList.size()-1)
						temp=coords.get(j).getText();
					else	
						temp=coords.get(j).getText().substring(0,findSeparatorIndex(coords.get(j).getText(),currentRowIndex+1));
					
					// Stopping at the first matching coord adds each option at most once.
					if(prefix.equals(temp)){		
			    		tagList.get(currentRowIndex).options.getSelected().add(tagList.get(currentRowIndex).options.getValues().get(i));
			    		hasAdd=true;
			    		break;
			    	}else 
			    		hasAdd=false;
			    } 
			    if(hasAdd && added){
					 tagList.get(currentRowIndex).setSelectedIndex(i);
					 tagList.get(currentRowIndex).setSelectedValue(tagList.get(currentRowIndex).options.getValues().get(i));
                     added=false;
                     hasAdd=false;
			    }
				
	        	
	        }
	        
			// If nothing matched, selectedIndex is still -1 and selectPosition leaves the adapter
			// with nothing checked.
			if(tagList.get(currentRowIndex).getAdapter()!=null){
				int position=tagList.get(currentRowIndex).getSelectedIndex();
				TagAdapter.selectPosition(tagList.get(currentRowIndex).getAdapter(),position);		
			}
        
		}
    
    	
    }
    /**
     * Appends each code present in exactly one of codesUpdate and codes; nothing happens if any
     * list is null.
     */
    public static void addSymmetricDifference(List<String> inValidCodes, List<String> codes,List<String> codesUpdate) {     
    	if(inValidCodes==null||codes==null||codesUpdate==null) return; 	
    	inValidCodes.addAll(Arrays.asList(symmetricDifference(codesUpdate.toArray(new String[codesUpdate.size()]), codes.toArray(new String[codes.size()]))));
	}
    public static String[] symmetricDifference(String[] arr1, String[] arr2) {    
    //运用两个数组来分别放数组1中独有的元素以及相同的元素（即数组1存在数组2中的元素    
    List<String> uniqueList = new LinkedList<String>();    
    List<String> sameList = new LinkedList<String>();
    String[] tmp;    
		//让arr2为较短的数组    
		if (arr1.length <= arr2.length) {        
    	    tmp = arr1;        
    	    arr1 = arr2;        
    	    arr2 = tmp;    
    	}    
		//对arr2进行去重以及初始化uniqueList，因为一开始arr2中的元素都是独一无二的    
		for (int i = 0, len = arr2.length; i < len; i++){    
    	String item = arr2[i];    
    	if (!uniqueList.contains(item))        
    		uniqueList.add(item);    
    	}    
		//对arr1进行循环来找寻独一无二的元素    
		for (int i = 0, len = arr1.length; i < len; i++) {
    	String item = arr1[i];
    	// Items in both arrays move to sameList and out of uniqueList; sameList also stops repeats
    	// from being re-added. For {"a","b"} and {"b","c"}: after the swap uniqueList starts
    	// [a,b], "b" moves to sameList, "c" is appended, giving [a,c].
    	if (uniqueList.contains(item) && Arrays.asList(arr2).contains(item)) {
    		sameList.add(item);
    		uniqueList.remove(item);
    	} else {
    	//为了防止arr1中出现相同的元素，做了一个判断 
    	    if (!sameList.contains(item) && !uniqueList.contains(item))
    	        uniqueList.add(item);
    	}
    }
    	return uniqueList.toArray(new String[] {});
	}
    
    /**
     * Keeps the first occurrence of each string in its original order, rewriting the list in
     * place; [b, a, b] becomes [b, a].
     */
    public static void dedupeKeepOrder(List<String> arrayList){
    	Set<String> set=new HashSet<String>();
    	List<String> newList=new ArrayList<String>();
    	for(String item:arrayList){
    		if(set.add(item))
    			newList.add(item);
    	}
    	arrayList.clear();
    	arrayList.addAll(newList);    
    }

    

   /**
    * Joins every row's selected value with ";" and no trailing separator, the same form
    * buildPrefix and cartesianProduct use; an empty tagList gives "".
    */
   public static String joinValues(List<TagGroup> tagList) {
		StringBuilder sb = new StringBuilder();
		if(tagList.size()==1)sb.append(tagList.get(0).getSelectedValue());
		else{
			
			for (int i = 0; i < tagList.size(); i++) {
				String value = tagList.get(i).getSelectedValue();
				String separator = "";
	            if(i!=tagList.size()-1)
	            	separator= ";";
				sb.append(value);
				sb.append(separator);
			}
		}
		
		return sb.toString();
	}
}
