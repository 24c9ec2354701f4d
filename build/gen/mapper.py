import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
import json,re,glob,os,sys
B=BASE+''
pairs=json.load(open(GEN+'/pairs.json'))
excluded=set(l.strip() for l in open(GEN+'/excluded.txt')) if os.path.exists(GEN+'/excluded.txt') else set()
fq={}
for f in glob.glob(B+'/src/main/java/**/*.java',recursive=True):
    t=open(f,encoding='utf-8').read()
    if re.search(r'extends (android\.databinding\.)?ViewDataBinding\b',t):
        rel=os.path.relpath(f,B+'/src/main/java')
        if rel in excluded: continue
        fq.setdefault(os.path.basename(f)[:-5],re.search(r'package ([\w.]+);',t).group(1)+'.'+os.path.basename(f)[:-5])
cases=[];tags=[]
for l,b in sorted(pairs.items()):
    # a pair may name its binding fully qualified where two bindings share a simple name
    cls=b if '.' in b else fq.get(b)
    if cls is None or not os.path.exists(B+'/src/main/res/layout/%s.xml'%l): continue
    cases.append('            case R.layout.%s:\n                return new %s(bindingComponent, view);\n'%(l,cls))
    tags.append('        LAYOUT_IDS.put("layout/%s_0", R.layout.%s);\n'%(l,l))
src='''package android.databinding;

import android.view.View;

import com.velbelia.readingclub.R;

import java.util.HashMap;
import java.util.Map;

/**
 * What the data binding compiler would have generated for this app: the binding class of each
 * layout. Library 1.3.1's DataBindingUtil and ViewDataBinding look the bindings up here.
 */
class DataBinderMapper {

    /** Read by ViewDataBinding; the app's minimum SDK. */
    static final int TARGET_MIN_SDK = 19;

    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
%s    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
%s        }
        return null;
    }

    /** Only merge layouts bind several roots; the app has none. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    /** The app's bindings declare no observable variables by name. */
    String convertBrIdToString(int id) {
        return null;
    }
}
'''%(''.join(tags),''.join(cases))
os.makedirs(B+'/src/main/java/android/databinding',exist_ok=True)
open(B+'/src/main/java/android/databinding/DataBinderMapper.java','w').write(src)
open(B+'/src/main/java/android/databinding/DataBindingComponent.java','w').write('''package android.databinding;

/**
 * What the data binding compiler would have generated: the component handed to bindings. The app
 * uses only static binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
''')
print(len(cases),'mapper entries')
