import os as _os
GEN=_os.path.dirname(_os.path.abspath(__file__)); BASE=_os.path.dirname(_os.path.dirname(GEN))
# Plain layouts for the layouts that no binding holds: the views their users look up by id.
import re,glob,os
B=BASE+''; OUT=B+'/src/main/res/layout'
files={f:open(f,encoding='utf-8').read() for f in glob.glob(B+'/src/main/java/**/*.java',recursive=True)}
ref=set()
for t in files.values(): ref|=set(re.findall(r'R\.layout\.(\w+)',t))
SIMPLE={'TextView','LinearLayout','ImageView','RelativeLayout','View','EditText','FrameLayout','Button','WebView','RadioButton','ScrollView','SeekBar','CheckBox','TextureView','ProgressBar','RadioGroup','ImageButton','ListView','GridView','NumberPicker','TimePicker','DatePicker','RatingBar'}
BIG={'WebView','RecyclerView','XRecyclerView','FRecyclerView','ViewPager','ListView','GridView'}
for l in sorted(ref):
    p=OUT+'/%s.xml'%l
    if os.path.exists(p) and 'Plain layout with the views its users look up' not in open(p).read(): continue
    views={}
    users=[]
    for f,t in files.items():
        if 'R.layout.%s'%l not in t: continue
        users.append(os.path.basename(f)[:-5])
        for ty,i in re.findall(r'\(\s*([\w.]+)\s*\)\s*[\w.()]*?findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)',t): views.setdefault(i,ty)
        for ty,i in re.findall(r'([\w.]+)\s+\w+\s*=\s*[\w.()]*?findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)',t): views.setdefault(i,ty)
        for i in re.findall(r'findViewById\(\s*(?:[\w.]*R)\.id\.(\w+)',t): views.setdefault(i,'View')
    body=''
    for i,ty in views.items():
        s=ty.split('.')[-1]
        if s not in SIMPLE:
            mm=None
            for f,t in files.items():
                if 'R.layout.%s'%l in t:
                    mm=re.search(r'import ([\w.]+\.%s);'%s,t) or mm
            tag=mm.group(1) if mm else 'View'
            if s=='RecyclerView' and not mm: tag='android.support.v7.widget.RecyclerView'
        else: tag=s
        h='wrap_content' if tag.split('.')[-1] not in ('View',) else '1dp'
        extra=' android:orientation="vertical"' if tag in ('LinearLayout','RadioGroup') else ''
        if tag=='Button' or (tag=='TextView' and re.search(r'(confirm|cancel|close|sure|ok|submit|commit|pay|buy)',i)):
            extra+=' android:text="%s"'%i.replace('tv_','').replace('btn_','').replace('_',' ')
        body+='    <%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="%s"%s />\n'%(tag,i,h,extra)
    open(p,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Plain layout with the views its users look up (%s). -->\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"\n    android:orientation="vertical">\n%s</LinearLayout>\n'%(', '.join(users),body))
    print(l, len(views), users)
